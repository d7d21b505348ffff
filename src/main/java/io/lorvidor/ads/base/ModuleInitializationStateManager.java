package io.lorvidor.ads.base;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the initialization state of registered LorviDor modules and determines whether
 * they have all been initialized and are ready to be used.
 */
public class ModuleInitializationStateManager {
    @NonNull private final List<ModuleInitializationState> mModuleInitializationStateList;

    ModuleInitializationStateManager() {
        mModuleInitializationStateList = new ArrayList<>();
    }

    public void registerModuleInitializationState(
            @NonNull final ModuleInitializationState moduleInitializationState) {
        mModuleInitializationStateList.add(moduleInitializationState);
    }

    /**
     * Stops at the first uninitialized module, so only that one logs an error. An empty list
     * counts as initialized.
     */
    public boolean areModulesInitialized() {
        for (final ModuleInitializationState moduleState : mModuleInitializationStateList) {
            if (!moduleState.isInitialized()) {
                moduleState.logUnitializedError();
                return false;
            }
        }
        return true;
    }
}
