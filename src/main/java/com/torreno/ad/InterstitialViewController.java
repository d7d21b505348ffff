/*
 * Lists what an interstitial unit offers its manager and cache strategies: state queries, loading
 * and showing, a reset, reloading of out-of-date ads, and the retry settings and counters the
 * strategies read and change.
 */
package com.torreno.ad;

/**
 * One interstitial unit as its InterstitialViewManager and cache strategies see it.
 */
public interface InterstitialViewController extends ZenShowAdProtocal {
    String getAdUnitId();
    String getAdChannelName();

    boolean isReady();
    boolean isInStateInitial();
    boolean isInStateLoading();

    void cacheInterstitial();
    void showInterstitial(int flag);
    void reset();
    void reloadOutOfDateAds(int freshTime);

    int getDelayToNextCache();
    int getTryCacheTimes();
    int getCurrentTryCacheTimes();
    void increaseCurrentTryCacheTimes();
    void resetCurrentTryCacheTimes();
}
