package com.brilano.ad;

import com.torreno.ad.ZenShowAdProtocal;
import com.brilano.types.ZEN_AD_SHOW_RESULTS;
import com.brilano.zensdk.ZenSDK;

import java.util.HashMap;

/**
 * Common contract for an ad channel: interstitial load and show, banner control, consent, and
 * activity lifecycle hooks. Results reach the native side through Notify_OnAdFinished.
 */
public abstract class ZenSDKAdChannel {
    
    /*====Start of JNI============*/
    private static native void onAdFinished(String channelName, int flag, int showResult);
    
    /**
     * The native call is not made on the calling thread; it is queued to run on the GL thread.
     */
    public static void Notify_OnAdFinished(final String channelName, final int adFlag, final ZEN_AD_SHOW_RESULTS showResult) {
        
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            
            @Override
            public void run() {
                
                // The enum is passed to native code as its int value.
                onAdFinished(channelName, adFlag, showResult.value());
            }
        });
    }
    /*====End of JNI============*/

    public abstract String getChannelName();

    /**
     * Return the invalid ad unit id to build the channel unit id map. If you don't plan
     * to show your interstitial ads by the ad networks' waterfall (that you will still call SDK
     * apis to load and show ads, except you will do it when you want/have to), this is also the
     * ad unit id you plan to use in your implementation for the ad netwrok.
     */
    public abstract String getInvalidAdUnitId();

    public abstract boolean isAdReady();
    public abstract boolean isCrossPromoteSupported();
    public abstract void loadAd();
    public abstract void reloadAd();
    public abstract void showAd(int flag);
    public abstract void showCrossPromoteAd(int flag);
    public abstract void showAdWhenReady(int flag);
    public abstract void reloadOutOfDateAds(int expiredSeconds);
    public abstract void onShowAdFailed(int flag);


    public abstract void onShowAdFailed(String channelName, int flag);

    /**
     * Optional hook; by default it does nothing.
     */
    public void requestRTB() { }

    /*==================     Start: Privacy Framework     ===================*/
    public abstract void grantConsent();
    public abstract void revokeConsent();
    /*==================     End:   Privacy Framework     ===================*/


    /* --- Start: banner APIs --- */
    public abstract int[] queryBannerAdStateByChannel();
    public abstract boolean isBannerAdReady();
    public abstract void showBannerAd(boolean isTop, boolean isFull);
    public abstract void hideBannerAd();
    public abstract void setBannerAnimationInterval(int second);
    public abstract void setBannerPosition(int position);
    public abstract void onOrientationChanged();
    /* --- End:   banner APIs --- */

    // Returns all the ad units which have cached an ad.
    public abstract HashMap<String, ZenShowAdProtocal> getLoadedAdUnits();


    /* callbacks */
    public void onPause() { }
    /**
     * Lifecycle hooks are optional, and each default does nothing.
     */
    public void onResume() { }
    public void onStop() { }
    public void onStart() { }
    public void onBackPressed() { }
    public void onDestroy() { }

}
