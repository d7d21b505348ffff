// Stand-in for the AppLovin SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.applovin.adview;

/**
 * Settings of one AppLovinAdView.
 */
public final class AdViewController {
    AdViewController() {}

    public void setAutoDestroy(boolean autoDestroy) {
    }
}
