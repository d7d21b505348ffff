// Stand-in for the Google Mobile Ads SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.google.ads.mediation.customevent;

/**
 * How a custom interstitial reports back to AdMob mediation.
 */
public interface CustomEventInterstitialListener {
    void onReceivedAd();

    void onFailedToReceiveAd();

    void onPresentScreen();

    void onDismissScreen();
}
