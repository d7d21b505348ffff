/*
 * Lets AdMob mediation serve AppLovin interstitials as a custom event. requestInterstitialAd
 * stores the activity and listener and asks the AppLovin SDK for its next interstitial; the
 * received ad is kept until showInterstitial renders it in an AppLovin dialog. Load and display
 * callbacks are forwarded to the AdMob listener, and destroy clears the shared fields so later
 * callbacks are dropped.
 */
package com.torreno.ad;

import android.app.Activity;
import android.util.Log;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

public class ApplovinAdMobInterEvent implements CustomEventInterstitial {

    private static final String TAG = "ApplovinAdMobInterEvent";
    private Activity mActivity = null;
    /**
     * Set only by a received ad and cleared only by destroy, so a later showInterstitial without a
     * new request renders the same ad again.
     */
    private AppLovinAd lastAd = null;
    private CustomEventInterstitialListener mListener = null;

    @Override public void requestInterstitialAd(CustomEventInterstitialListener customEventInterstitialListener, Activity activity, String label, String serverParameter, MediationAdRequest mediationAdRequest, Object customEventExtra) {

        Log.d(TAG, "request Applogin InterstitialAd");
        mActivity = activity;
        mListener = customEventInterstitialListener;

        // The load is asynchronous; the callbacks check mListener because destroy may have cleared
        // it before they arrive.
        AppLovinSdk.getInstance(activity).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                lastAd = ad;
                if (mListener != null)
                    mListener.onReceivedAd();
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                // The AppLovin error code is not passed on; AdMob only learns that no ad was
                // received.
                if (mListener != null)
                    mListener.onFailedToReceiveAd();
            }
        });

    }


    @Override public void showInterstitial() {
        // Returns without any listener call when there is no ad, no activity or no listener, for
        // example after destroy or before a load succeeds.
        if(lastAd == null){
            return;
        }
        if(mActivity == null){
            return;
        }
        if(mListener == null){
            return;
        }
        AppLovinInterstitialAdDialog interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(mActivity), mActivity);
        interstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                // Appearance and disappearance of the AppLovin dialog map to AdMob's present and
                // dismiss screen events.
                if (mListener != null)
                    mListener.onPresentScreen();
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                if (mListener != null)
                    mListener.onDismissScreen();

            }
        });
        interstitialAd.showAndRender(lastAd);
    }

    @Override public void destroy() {
        lastAd = null;
        mActivity = null;
        mListener = null;
    }
}
