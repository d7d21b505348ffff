/*
 * Static helpers that forward ad load events to the interstitial listener and pass load time,
 * load-to-show interval and reload data to native logging.
 */
package com.brilano.ad;

import com.torreno.ad.ZenInterstitialAdListener;

public class ZenAdUtils {
    public static void doOnLoadAdSucceeded(String adNetWork, String unitIdTag, int loadTime) {
        ZenInterstitialAdListener.onLoadAdSucceeded(adNetWork, unitIdTag, loadTime);
        // The listener is always told. The timing log runs only when the manager's flag is on and
        // its random sample, drawn separately for each call, passes.
        if (ZenAdManager.getInstance().shouldReportTimeMatrics()) {
            logAdLoadTime(unitIdTag, loadTime);
        }
    }

    public static void doOnShowAd(String unitId, int loadedTime) {
        if (ZenAdManager.getInstance().shouldReportTimeMatrics()) {
            logIntervalBetweenAdLoadedToAdShown(unitId, loadedTime);
        }
    }

    public static void onReloadOutOfDateAds(String channel_name, String unit_id, int duration) {
        // Unlike the other two helpers, reload logging is not gated by shouldReportTimeMatrics.
        logReloadOutOfDateAds(channel_name, unit_id, duration);
    }

    private static native void logAdLoadTime(String unitId, int loadTime);

    private static native void logIntervalBetweenAdLoadedToAdShown(String unitId, int loadedTime);

    private static native void logReloadOutOfDateAds(String channelName, String unitId, int duration);
}
