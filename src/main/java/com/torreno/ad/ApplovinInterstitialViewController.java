/*
 * Wraps one AppLovin zone as an interstitial for the shared base class. A cache request asks the
 * ad service for the zone's next ad with this object as listener; the received ad is stored and
 * shown through a newly created interstitial dialog. Each AppLovin load, display, hide and click
 * callback is forwarded to the matching base-class hook.
 */
package com.torreno.ad;

import android.app.Activity;
import android.content.Context;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;
import com.brilano.ad.InterstitialViewManager;
import com.brilano.zensdk.ZenLog;

public class ApplovinInterstitialViewController extends InterstitialViewControllerBase implements AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdClickListener {
    private static final String TAG = "ZenAdItemAppLovin";
    private Activity m_activity = null;
    private AppLovinAd m_ad = null;
    /**
     * Passed to the ad service as the zone to load, and also returned as the ad unit id.
     */
    private String m_zoneId = "";

    public ApplovinInterstitialViewController(Context _activity, String _zoneId, int delayToNextCache, int tryCacheTimes, InterstitialViewManager _interstitialViewManager, boolean loadOnce) {
        super(delayToNextCache, tryCacheTimes, loadOnce, _interstitialViewManager);

        // The context must be an Activity, or this cast throws ClassCastException; the dialog in
        // showImpl is built on it.
        m_activity = (Activity)_activity;
        m_zoneId = _zoneId;
    }

    @Override
    public void cacheInterstitialImpl() {
        ZenLog.print(TAG, "Applovin start to cache!");
        try{
            AppLovinSdk.getInstance(m_activity).getAdService().loadNextAdForZoneId(m_zoneId, this);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showImpl() {
        ZenLog.print(TAG, "Applovin start to show!");
        try{
            // With no ad received yet, showing does nothing and no base hook is called.
            if(m_ad == null) {
                return;
            }
            // A new dialog is created for each show, with this object as its display and click
            // listener.
            AppLovinInterstitialAdDialog interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(m_activity), m_activity);
            interstitialAd.setAdDisplayListener(this);
            interstitialAd.setAdClickListener(this);
            interstitialAd.showAndRender(m_ad);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public String getAdUnitId() {
        return m_zoneId;
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        ZenLog.print(TAG, "Applovin load success!");
        m_ad = appLovinAd;
        super.interstitialDidLoad();
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        ZenLog.print(TAG, "Applovin load failed!");
        super.interstitialFailedToLoad("error code: " + errorCode);
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        ZenLog.print(TAG, "Applovin shown!");
        super.interstitialShowSucceed();
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        ZenLog.print(TAG, "Applovin closed!");
        super.interstitialDidDismiss();
        // A hide reports both a dismiss and a close to the base class, in that order.
        super.interstitialClosed();
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        ZenLog.print(TAG, "Applovin clicked!");
        super.interstitialDidClick();
    }
}
