// Stand-in for the MoPub SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.mopub.common;

public final class SdkConfiguration {
    private final String m_adUnitId;

    private SdkConfiguration(String adUnitId) {
        m_adUnitId = adUnitId;
    }

    public static final class Builder {
        private final String m_adUnitId;

        public Builder(String adUnitId) {
            m_adUnitId = adUnitId;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(m_adUnitId);
        }
    }
}
