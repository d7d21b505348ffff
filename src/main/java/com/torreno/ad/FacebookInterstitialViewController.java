/*
 * Adapts a Facebook Audience Network interstitial for one placement to the shared base class. The
 * ad object is built once and reused for every load and show, and the SDK's listener callbacks are
 * mapped onto the base-class hooks. Impression logging is ignored.
 */
package com.torreno.ad;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.brilano.ad.InterstitialViewManager;

public class FacebookInterstitialViewController extends InterstitialViewControllerBase implements InterstitialAdListener {
    private String m_placementId = null;
    private InterstitialAd m_interstitialAd = null;

    public FacebookInterstitialViewController(Context _activity, String _placementId, int delayToNextCache, int tryCacheTimes, InterstitialViewManager _interstitialViewManager, boolean loadOnce) {
        super(delayToNextCache, tryCacheTimes, loadOnce, _interstitialViewManager);

        m_placementId = _placementId;
        m_interstitialAd = new InterstitialAd(_activity, _placementId);
        m_interstitialAd.setAdListener(this);
    }

    @Override
    public void cacheInterstitialImpl() {
        try{
            // The outcome arrives through onAdLoaded or onError, not from this call.
            m_interstitialAd.loadAd();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showImpl() {
        try{
            m_interstitialAd.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public String getAdUnitId() {
        return m_placementId;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        super.interstitialShowSucceed();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        super.interstitialDidDismiss();
        super.interstitialClosed();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Every SDK error reaches the base class as a load failure, whether it happened while
        // loading or while showing.
        super.interstitialFailedToLoad(adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        super.interstitialDidLoad();
    }

    @Override
    public void onAdClicked(Ad ad) {
        super.interstitialDidClick();
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

}
