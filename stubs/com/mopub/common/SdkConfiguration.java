// Stand-in for the MoPub SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.mopub.common;

public final class SdkConfiguration {
    private SdkConfiguration() {}

    public static final class Builder {
        public Builder(String adUnitId) {
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
