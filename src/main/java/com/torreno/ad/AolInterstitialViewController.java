/*
 * Adapts an AOL (Millennial Media) interstitial placement to the InterstitialViewControllerBase
 * flow: the constructor creates the SDK ad and registers this object as its listener, the base
 * calls cacheInterstitialImpl and showImpl, and the SDK callbacks feed the base's load, fail,
 * click and dismiss events. A creation failure is reported as a failed load on every cache
 * attempt.
 */
package com.torreno.ad;

import android.content.Context;

import com.millennialmedia.InterstitialAd;
import com.millennialmedia.MMException;
import com.brilano.ad.InterstitialViewManager;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

public class AolInterstitialViewController extends InterstitialViewControllerBase implements InterstitialAd.InterstitialListener {

    private static final String TAG = "aol";

    /**
     * Kept for load and show, which both take the context from the constructor rather than a
     * current activity.
     */
    private Context m_context = null;
    private String m_placementId = null;
    private InterstitialAd m_interstitialAd = null;

    public AolInterstitialViewController(Context context, String adUnitId,
                                         int delayToNextCache, int tryCacheTimes,
                                         InterstitialViewManager interstitialViewManager,
                                         boolean loadOnce){

        super(delayToNextCache, tryCacheTimes, loadOnce, interstitialViewManager);

        m_context = context;
        m_placementId = adUnitId;


        // When createInstance throws, m_interstitialAd stays null and each later load is
        // reported as failed, so no show is reached.
        try {
            m_interstitialAd = InterstitialAd.createInstance(m_placementId);
            m_interstitialAd.setListener(this);
        } catch (MMException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cacheInterstitialImpl() {
        if (m_interstitialAd == null) {
            // reported once this call has returned, as the SDK reports its own failures
            ZenSDK.AsyncRunOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    interstitialFailedToLoad("the aol ad could not be created");
                }
            }, 0);
            return;
        }
        // Success or failure arrives later through onLoaded or onLoadFailed.
        m_interstitialAd.load(m_context, null);
    }

    @Override
    public void showImpl() {
        try {
            // A show exception is only printed, and the base receives no event for that attempt.
            m_interstitialAd.show(m_context);
        } catch (MMException e) {
            e.printStackTrace();
        }
    }

    //-----------------------------------------------------------------------------------
    // implementation for InterstitialAd.InterstitialListener
    //-----------------------------------------------------------------------------------

    @Override
    public void onLoaded(InterstitialAd interstitialAd) {
        ZenLog.print(TAG, "the aol ad[" + getAdUnitId() + "] has been loaded");
        super.interstitialDidLoad();
    }

    @Override
    public void onLoadFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus interstitialErrorStatus) {
        ZenLog.print(TAG, "the aol ad[" + getAdUnitId() + "] load failed");
        // The SDK error status text becomes the failure reason passed to the base.
        super.interstitialFailedToLoad(interstitialErrorStatus.toString());
    }

    @Override
    public void onAdLeftApplication(InterstitialAd interstitialAd) {
    }

    @Override
    public void onExpired(InterstitialAd interstitialAd) {
    }

    /**
     * Only logs; no show-success event is sent to the base from this callback.
     */
    @Override
    public void onShown(InterstitialAd interstitialAd) {
        ZenLog.print(TAG, "the aol ad[" + getAdUnitId() + "] has been shown");
    }

    @Override
    public void onShowFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus interstitialErrorStatus) {

    }

    @Override
    public void onClosed(InterstitialAd interstitialAd) {
        // Closing is the only event that ends the showing state for this placement, since no close
        // event or timer is sent here.
        super.interstitialDidDismiss();
    }

    @Override
    public void onClicked(InterstitialAd interstitialAd) {
        ZenLog.print(TAG, "the aol ad[" + getAdUnitId() + "] has been clicked");
        super.interstitialDidClick();
    }

    @Override
    public String getAdUnitId(){
        return m_placementId;
    }
}
