package com.torreno.ad;

import android.content.Context;

/**
 * What ZenSDK needs to set up the interstitial units of a channel.
 */
public interface ZenInitInterstitialAdsProtocol {
    /**
     * Called once for each unit of the channel, with its retry settings and priority.
     */
    void insertInterstitialController(Context context, String adUnitId, int delayToNextCache,
                                      int tryCacheTimes, int priority);
    void setInterstitialAdCacheStrategy(int strategyVal);
    void setInterstitialAdCacheConfigs(int cacheRoundNum, int cacheInterval);
}
