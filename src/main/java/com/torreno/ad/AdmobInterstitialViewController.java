/*
 * Adapts an AdMob interstitial unit to the InterstitialViewControllerBase flow: the base decides
 * when to cache and show and calls cacheInterstitialImpl and showImpl, while the AdMob listener
 * callbacks are turned into the base's load, fail, show, click, dismiss and close events. isReady
 * reconciles the SDK's own loaded flag with the base's callback-driven state according to the mode
 * returned by ZenAdManager.getIsReadyFrom. Every request carries the network extras from the
 * static map, which is shared by all instances.
 */
package com.torreno.ad;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.mediation.MediationAdapter;
import com.brilano.ad.InterstitialViewManager;
import com.brilano.ad.ZenAdManager;
import com.brilano.types.AD_STATE;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

import java.util.HashMap;
import java.util.Map;

public class AdmobInterstitialViewController extends InterstitialViewControllerBase implements InterstitialViewController {

    private static final String TAG = "AdmobInterstitial";
    private static final String TAG_IAP_AD = "Iap-Ad";

    /**
     * Shared by every instance and read at each cache call, so extras must be put here before
     * caching to reach a request; an adapter class maps to a single bundle.
     */
    public static Map<Class<? extends MediationAdapter>, Bundle> NetworkExtrasBundleMap =
            new HashMap<Class<? extends MediationAdapter>, Bundle>();

    private InterstitialAd m_interstitial = null;
    private String m_admobUnitId = null;
    /**
     * Counts shows so each delayed dismiss timer can tell whether a newer show has started since
     * it was scheduled.
     */
    private int m_showCount = 0;

    public AdmobInterstitialViewController(Context context, String adUnitId,
                                           int delayToNextCache, int tryCacheTimes,
                                           InterstitialViewManager interstitialViewManager,
                                           boolean debugMode, boolean loadOnce) {

        super(delayToNextCache, tryCacheTimes, loadOnce, interstitialViewManager);

        m_admobUnitId = adUnitId;
        m_interstitial = new InterstitialAd(context);
        m_interstitial.setAdUnitId(adUnitId);
        m_interstitial.setAdListener(this);
    }

    @Override
    public boolean isReady() {
        boolean isReady = true;
        boolean runOnUiThread = true;
        // Off the main thread the SDK is not queried and isReady stays true, so the answer falls
        // back to the base state.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread = false;
        } else {
            isReady = m_interstitial.isLoaded();
        }

        boolean isReadyFromBase = super.isReady();

        ZenLog.print(TAG, getAdChannelName() + ": [" + getAdUnitId()
                + "] isReady from admob sdk: " + isReady
                + ", isReady from zensdk: " + isReadyFromBase
                + ", runOnUiThread: " + runOnUiThread);

        // if ad is not ready but ad state is ready, then set ad state to initial
        if (isReady == false && isReadyFromBase == true)
            m_adState = AD_STATE.AD_STATE_INITIAL;

        String isReadyFrom = ZenAdManager.getInstance().getIsReadyFrom();

        // Modes: "sdk" returns the SDK value on the main thread, "both" needs SDK and base to
        // agree, and anything else returns the base value. Example: main thread, SDK true, base
        // false gives true under "sdk" and false under "both".
        if (isReadyFrom.equals("sdk")) {
            if (runOnUiThread)
                isReadyFromBase = isReady;
            // else, use the value of isReadyFromBase directly
        } else if (isReadyFrom.equals("callback")) {
            // by default, it is 'callback'
        } else if (isReadyFrom.equals("both")) {
            if (isReady && isReadyFromBase)
                isReadyFromBase = true;
            else
                isReadyFromBase = false;
        } else {
            // by default, it is 'callback'
        }

        return isReadyFromBase;
    }

    @Override
    public void cacheInterstitialImpl() {

        AdRequest.Builder builder = new AdRequest.Builder();
        // Each entry is added in turn; with an empty map the request has no network extras.
        for (Map.Entry<Class<? extends MediationAdapter>, Bundle> entry :
                NetworkExtrasBundleMap.entrySet()) {
            builder = builder.addNetworkExtrasBundle(entry.getKey(), entry.getValue());
        }

        AdRequest adRequest = builder.build();

        m_interstitial.loadAd(adRequest);
    }

    @Override
    public void showImpl() {

        m_interstitial.show();
        // Sends a dismiss 30 s after show whether or not onAdClosed has arrived, so the flow
        // cannot stay stuck in the showing state; the base class may therefore get a dismiss
        // twice. A later show of this unit makes the earlier timer do nothing.
        final int show = ++m_showCount;
        ZenSDK.AsyncRunOnUiThreadDelayed(new Runnable() {
            @Override public void run() {

                if (show == m_showCount)
                    AdmobInterstitialViewController.this.interstitialDidDismiss();
            }
        }, 30 * 1000);
    }

    //-----------------------------------------------------------------------------------
    // implementation for AdListener
    //-----------------------------------------------------------------------------------

    @Override
    public void onAdLoaded() {

        boolean isLoaded = m_interstitial.isLoaded();
        ZenLog.print(TAG, getAdChannelName() + ": ["
                + getAdUnitId() + "] [onAdLoaded] isLoaded: " + isLoaded);

        super.interstitialDidLoad();
    }

    @Override
    public void onAdFailedToLoad(int error) {

        final String errList[] = {"ERROR_CODE_INTERNAL_ERROR",
                "ERROR_CODE_INVALID_REQUEST",
                "ERROR_CODE_NETWORK_ERROR",
                "ERROR_CODE_NO_FILL"};
        String errInfo;
        if (error < 0 || error >= errList.length)
            errInfo = "unknown error";
        else
            errInfo = errList[error];

        super.interstitialFailedToLoad(errInfo);
    }

    // Called when the ad is opened
    @Override
    public void onAdOpened() {
        super.interstitialShowSucceed();
    }

    @Override
    public void onAdClosed() {
        // Dismiss is sent before closed, and the base may already have received a dismiss from the
        // 30 s timer in showImpl.
        super.interstitialDidDismiss();
        super.interstitialClosed();
    }

    @Override
    public void onAdLeftApplication() {
        // Leaving the application is counted as a click.
        super.interstitialDidClick();
    }

    @Override
    public String getAdUnitId() {
        return m_admobUnitId;
    }
}
