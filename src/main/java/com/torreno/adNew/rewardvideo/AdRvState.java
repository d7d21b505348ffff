package com.torreno.adNew.rewardvideo;

/**
 * The state of one rewarded-video item: INITIAL -> LOADING -> READY -> SHOWING -> INITIAL.
 */
public enum AdRvState {
    AD_RV_STATE_INITIAL,
    AD_RV_STATE_LOADING,
    AD_RV_STATE_READY,
    AD_RV_STATE_SHOWING;

    /**
     * A short name for logs, e.g. "LOADING".
     */
    public static String getStateDescription(AdRvState state) {
        // Drops the 12-character "AD_RV_STATE_" prefix, so every constant must keep it.
        return state.name().substring("AD_RV_STATE_".length());
    }
}
