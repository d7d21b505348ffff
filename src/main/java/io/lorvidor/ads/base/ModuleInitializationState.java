package io.lorvidor.ads.base;

/**
 * Used to determine whether a LorviDor module has been initialized.
 */
public interface ModuleInitializationState {
    /**
     * Checked before a module is used; when false, the manager calls logUnitializedError.
     */
    boolean isInitialized();
    void logUnitializedError();
}
