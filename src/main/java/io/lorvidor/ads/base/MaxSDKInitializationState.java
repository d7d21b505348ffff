/*
 * Answers the ModuleInitializationState check by asking LorviDor.isInitialized(). When that answer
 * is false, logUnitializedError logs an error telling the caller to run LorviDor#initialize in
 * onCreate.
 */
package io.lorvidor.ads.base;

import io.lorvidor.ads.base.util.LorviDorLog;

/**
 * Used to determine whether the LorviDor SDK has been initialized.
 */
public class MaxSDKInitializationState implements ModuleInitializationState {
    private static final String TAG = MaxSDKInitializationState.class.getSimpleName();

    @Override
    public boolean isInitialized() {
        return LorviDor.isInitialized();
    }

    @Override
    public void logUnitializedError() {
        LorviDorLog.e(TAG, "LorviDor SDK has not been initialized. Please " +
                       "call LorviDor#initialize in your application's onCreate method.");
    }
}
