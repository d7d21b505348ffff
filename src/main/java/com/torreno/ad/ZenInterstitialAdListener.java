/*
 * Relays interstitial ad events from Java to native code. Each public static method captures its
 * arguments in an anonymous Runnable and queues it with ZenSDK.AsyncRunOnGLThread. The matching
 * native method therefore runs later on the GL thread, and the caller returns at once. Some
 * methods first write a log line on the calling thread. The class keeps no state between calls.
 */
package com.torreno.ad;

import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

public class ZenInterstitialAdListener {

    /**
     * Tag for the log lines written before events are queued.
     */
    private static final String TAG = "AdListener_Java";

    /**
     * The parameters are final so the Runnable can capture them. The int array is captured by
     * reference, not copied, so any change the caller makes before the runnable runs is what
     * native code receives.
     */
    public static void onShowAdSucceeded(final String adChannelName, final int flag, final String adId, final int[] unitIdsLoaded) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            public void run() {
                nativeShowAdSucceeded(adChannelName, flag, adId, unitIdsLoaded);
            }
        });
    }

    public static void onTryLoadAd(final String adChannelName, final String adId) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            public void run() {
                nativeTryLoadAd(adChannelName, adId);
            }
        });
    }

    /**
     * The log line is written on the caller's thread before the native call is queued, so it
     * always appears before native handling starts.
     */
    public static void onLoadAdSucceeded(final String adChannelName, final String adId, final int loadTime) {
        ZenLog.print(TAG, "onLoadAdSucceeded: ChannelName is [" + adChannelName + "], AdId is [" + adId + "], LoadTime is [" + loadTime + "].");
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            public void run() {
                nativeLoadAdSucceeded(adChannelName, adId, loadTime);
            }
        });
    }

    public static void onLoadAdFailed(final String adChannelName, final String adId, final String reason) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            public void run() {
                nativeLoadAdFailed(adChannelName, adId, reason);
            }
        });
    }

    public static void onAdShow(final String adChannelName, final String adId, final int loadedTime) {
        ZenLog.print(TAG, "onAdShow: ChannelName is [" + adChannelName + "], AdId is [" + adId + "], LoadedTime is [" + loadedTime + "].");
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            public void run() {
                nativeAdShow(adChannelName, adId, loadedTime);
            }
        });
    }

    public static void onAdShowSucceed(final String adChannelName, final String adId) {
        ZenLog.print(TAG, "onAdShowSucceed: ChannelName is [" + adChannelName + "], AdId is [" + adId + "].");
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            public void run() {
                nativeAdShowSucceed(adChannelName, adId);
            }
        });
    }

    /**
     * A failed show carries no ad id; only the channel name and flag reach native code.
     */
    public static void onShowAdFailed(final String adChannelName, final int flag) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            public void run() {
                nativeShowAdFailed(adChannelName, flag);
            }
        });
    }

    /**
     * Same pattern as the other logging methods: the click time is logged here and then passed
     * unchanged as an int.
     */
    public static void onClickAd(final  String adChannelName, final String adId, final int clickTime) {
        ZenLog.print(TAG, "onClickAd: ChannelName is [" + adChannelName + "], AdId is [" + adId + "], ClickTime is [" + clickTime + "].");
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            public void run() {
                nativeClickAd(adChannelName, adId, clickTime);
            }
        });
    }

    public static void onAdClosed(final String adChannelName, final String adId, final int closeTime) {
        ZenLog.print(TAG, "onAdClosed: ChannelName is [" + adChannelName + "], AdId is [" + adId + "], CloseTime is [" +  closeTime + "].");
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            public void run() {
                nativeAdClosed(adChannelName, adId, closeTime);
            }
        });
    }

    /**
     * Implemented in native code and resolved through JNI. Each is private and is called in this
     * class only from the queued runnables above.
     */
    private static native void nativeShowAdSucceeded(String adChannelName, int flag, String adId, int[] unitIdsLoaded);
    private static native void nativeTryLoadAd(String adChannelName, String adId);
    private static native void nativeLoadAdSucceeded(String adChannelName, String adId, int loadTime);
    private static native void nativeLoadAdFailed(String adChannelName, String adId, String reason);
    private static native void nativeAdShow(String adChannelName, String adId, int loadedTime);
    private static native void nativeAdShowSucceed(String adChannelName, String adId);
    private static native void nativeShowAdFailed(String adChannelName, int flag);
    private static native void nativeClickAd(String adChannelName, String adId, int clickTime);
    private static native void nativeAdClosed(String adChannelName, String adId, int closeTime);
}
