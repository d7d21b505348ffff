/*
 * Relays rewarded-video events from Java to native code. Each public static callback captures its
 * arguments in an anonymous Runnable and queues it with ZenSDK.AsyncRunOnGLThread. The native
 * handler runs later on the GL thread, and the caller returns immediately. Integer values such as
 * close time, priority, click time and load time are turned into decimal strings before they cross
 * to native code. The class keeps no state between calls.
 */
package com.torreno.adNew;

import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

public class ZenRvAdListener {

    private static final String TAG = "RVListener_Java";


    public static void callbackRvFinished(final String channelName, final String unitId) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            public void run() {
                // Goes to the New finished handler, which takes the channel name and unit id.
                onRewardedVideoFinishedNew(channelName, unitId);
            }
        });
    }

    public static void callbackRvFinishedWithoutFulView() {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            public void run() {
                // This event carries no channel or unit id to native code.
                OnRewardedVideoFinishedWithoutFulView();
            }
        });
    }

    public static void callbackRvBegin(final String channelName, final String unitId) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            public void run() {
                OnRewardedVideoBeginNew(channelName, unitId);
            }
        });
    }

    public static void callbackRvEnd(final String channelName, final String unitId, final int closetime) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            public void run() {
                // closetime+"" gives the decimal text, so 1500 becomes "1500", because the New end
                // handler takes a String.
                OnRewardedVideoEndNew(channelName, unitId, closetime+"");
            }
        });
    }

    public static void callbackRvTryLoad(final String channelName, final String unitId) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            public void run() {
                // Passes the channel and unit id unchanged to the try-load handler.
                OnRewardedVideoTryLoad(channelName, unitId);
            }
        });
    }

    public static void callbackRvLoadFailed(final String channelName, final String unitId) {
        // The only callback here that logs, and it does so on the calling thread before queuing.
        ZenLog.print(TAG, "onLoadRVFailed: ChannelName is [" + channelName + "], RVId is [" + unitId + "]");
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            public void run() {
                OnRewardedVideoLoadFailedNew(channelName, unitId);
            }
        });
    }

    public static void callbackRvLoadSucceeded(final String channelName, final String unitId, final int priority) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            public void run() {
                // The priority is sent as text, so 3 becomes "3", matching the String parameter of
                // the New load-succeeded handler.
                OnRewardedVideoLoadSucceededNew(channelName, unitId, priority+"");
            }
        });
    }

    public static void callbackRvClicked(final String channelName, final String unitId, final int clicktime) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            public void run() {
                // The click time is converted to text the same way before it is passed on.
                OnRewardedVideoClickedNew(channelName, unitId, clicktime+"");
            }
        });
    }

    public static void callbackOnAdShow(final String channelName, final String unitId, final int loadtime) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            public void run() {
                // The load time is also sent as decimal text, so 0 becomes "0".
                onRewardedVideoAdShowNew(channelName, unitId, loadtime+"");
            }
        });
    }

    /**
     * Implemented in native code and resolved through JNI. The New variants with String time and
     * priority parameters are the reason the callbacks above convert ints to text.
     */
    private static native void OnRewardedVideoFinished(String channelName, String unitId);
    private static native void onRewardedVideoFinishedNew(String channelName, String unitId);
    private static native void OnRewardedVideoFinishedWithoutFulView();
    private static native void OnRewardedVideoBegin(String channelName, String unitId);
    private static native void OnRewardedVideoBeginNew(String channelName, String unitId);
    private static native void OnRewardedVideoEnd();
    private static native void OnRewardedVideoEndNew(String channelName, String unitId, String closeTime);
    private static native void OnRewardedVideoTryLoad(String channelName, String unitId);
    private static native void OnRewardedVideoLoadFailed(String channelName, String unitId);
    private static native void OnRewardedVideoLoadFailedNew(String channelName, String unitId);
    private static native void OnRewardedVideoLoadSucceeded(String channelName, String unitId, int priority);
    private static native void OnRewardedVideoLoadSucceededNew(String channelName, String unitId, String priority);
    private static native void OnRewardedVideoClicked(String channelName, String unitId);
    private static native void OnRewardedVideoClickedNew(String channelName, String unitId, String clickTime);
    private static native void onRewardedVideoAdShowNew(String channelName, String unitId, String loadTime);
}
