package com.brilano.types;

/**
 * The outcome of a show request, handed to native code as its int value.
 */
public enum ZEN_AD_SHOW_RESULTS {
    /**
     * Native code reads these ints, so keep each value fixed when adding or reordering constants.
     */
    ZEN_AD_SHOW_SUCCEED(0),
    ZEN_AD_SHOW_FAILED(1),
    ZEN_AD_NOT_READY(2);

    private final int m_value;

    ZEN_AD_SHOW_RESULTS(int value) {
        m_value = value;
    }

    public int value() {
        return m_value;
    }
}
