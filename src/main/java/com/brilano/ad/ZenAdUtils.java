package com.brilano.ad;

import com.torreno.ad.ZenInterstitialAdListener;

public class ZenAdUtils {
    /**
     * Listeners are notified before any load-time metric is logged, and that logging is sampled.
     */
    public static void doOnLoadAdSucceeded(String adNetWork, String unitIdTag, int placement) {
        ZenInterstitialAdListener.onLoadAdSucceeded(adNetWork, unitIdTag, placement);
        if (ZenAdManager.getInstance().shouldReportTimeMatrics()) {
            logAdLoadTime(unitIdTag, placement);
        }
    }

    /**
     * Only logs a sampled metric; it does not show an ad.
     */
    public static void doOnShowAd(String unitId, int placement) {
        if (ZenAdManager.getInstance().shouldReportTimeMatrics()) {
            logIntervalBetweenAdLoadedToAdShown(unitId, placement);
        }
    }

    public static void onReloadOutOfDateAds(String channel_name, String unit_id, int placement) {
        logReloadOutOfDateAds(channel_name, unit_id, placement);
    }

    private static native void logAdLoadTime(String unitId, int placement);

    private static native void logIntervalBetweenAdLoadedToAdShown(String unitId, int placement);

    private static native void logReloadOutOfDateAds(String channelName, String unitId, int placement);
}
