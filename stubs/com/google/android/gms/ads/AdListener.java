// Stand-in for the Google Mobile Ads SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.google.android.gms.ads;

/**
 * Ad events of a banner or an interstitial; every method is a no-op unless overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(int errorCode) {}

    public void onAdOpened() {}

    public void onAdClosed() {}

    public void onAdLeftApplication() {}
}
