// Stand-in for the AppLovin SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.applovin.sdk;

/**
 * A loaded ad.
 */
public interface AppLovinAd {
    long getAdIdNumber();

    /** The zone the ad was loaded for, or null when it was loaded by size. */
    String getZoneId();

    String getType();
}
