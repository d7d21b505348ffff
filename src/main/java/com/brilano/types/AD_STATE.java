package com.brilano.types;

/**
 * The state of one interstitial unit: INITIAL -> LOADING -> READY -> SHOWING -> INITIAL.
 */
public enum AD_STATE {
    /**
     * SHOWING goes back to INITIAL, not READY, so a shown unit has to load again before its next
     * show.
     */
    AD_STATE_INITIAL,
    AD_STATE_LOADING,
    AD_STATE_READY,
    AD_STATE_SHOWING
}
