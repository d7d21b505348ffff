/*
 * Loads and shows interstitials through Fyber's Inneractive SDK for one spot id. The constructor
 * builds one ad spot that holds one fullscreen unit controller, and this object listens both to
 * the spot's requests and to the unit's fullscreen events. The base class's cacheInterstitial
 * calls cacheInterstitialImpl, and the SDK answers through the request callbacks, which hand the
 * result to interstitialDidLoad or interstitialFailedToLoad. The base class's showInterstitial
 * calls showImpl, and the impression, click and dismiss events are reported back to the base
 * class.
 */
package com.torreno.ad;

import android.app.Activity;
import android.content.Context;

import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.brilano.ad.InterstitialViewManager;
import com.brilano.zensdk.ZenLog;

/**
 * Interstitial controller backed by the Fyber (Inneractive) SDK: one ad spot with a fullscreen
 * unit controller for one spot id; the base class keeps the ad state and the lifecycle callbacks.
 */
public class FyberInterstitialViewController extends InterstitialViewControllerBase
        implements InneractiveAdSpot.RequestListener, InneractiveFullscreenAdEventsListener {

    private static final String TAG = "FyberInterstitial";

    private Context m_context = null;
    private String m_spotId = null;
    private InneractiveAdSpot m_adSpot = null;

    public FyberInterstitialViewController(Context context, String spotId,
                                           int delayToNextCache, int tryCacheTimes,
                                           InterstitialViewManager interstitialViewManager,
                                           boolean loadOnce) {
        super(delayToNextCache, tryCacheTimes, loadOnce, interstitialViewManager);

        m_context = context;
        m_spotId = spotId;

        InneractiveFullscreenUnitController unitController = new InneractiveFullscreenUnitController();
        unitController.setEventsListener(this);

        // The spot is made only here, so every later request and show of this controller goes
        // through this same spot.
        m_adSpot = InneractiveAdSpotManager.get().createSpot();
        m_adSpot.addUnitController(unitController);
        m_adSpot.setRequestListener(this);
    }

    @Override
    public void cacheInterstitialImpl() {
        m_adSpot.requestAd(new InneractiveAdRequest(m_spotId));
    }

    /**
     * The context must be an Activity; if not, or if the spot has no ad, nothing is shown.
     */
    @Override
    public void showImpl() {
        try {
            // The base class has already checked its own READY state before calling this; here the
            // SDK's own readiness is checked as well.
            if (!m_adSpot.isReady()) {
                ZenLog.print(TAG, getAdChannelName() + ": [" + getAdUnitId() + "] the spot has no ad to show.");
                return;
            }
            // The cast holds because the only unit controller added to this spot in the
            // constructor is a fullscreen one.
            InneractiveFullscreenUnitController unitController =
                    (InneractiveFullscreenUnitController) m_adSpot.getSelectedUnitController();
            // When the context is not an Activity, this cast throws a ClassCastException, and the
            // catch below only prints its stack trace.
            unitController.show((Activity) m_context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getAdUnitId() {
        return m_spotId;
    }

    //-----------------------------------------------------------------------------------
    // implementation for InneractiveAdSpot.RequestListener
    //-----------------------------------------------------------------------------------

    @Override
    public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot) {
        ZenLog.print(TAG, getAdChannelName() + ": [" + getAdUnitId() + "] loaded");
        super.interstitialDidLoad();
    }

    @Override
    public void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode) {
        ZenLog.print(TAG, getAdChannelName() + ": [" + getAdUnitId() + "] failed to load: " + errorCode);
        // String.valueOf turns a null error code into the text "null" instead of throwing.
        super.interstitialFailedToLoad(String.valueOf(errorCode));
    }

    //-----------------------------------------------------------------------------------
    // implementation for InneractiveFullscreenAdEventsListener
    //-----------------------------------------------------------------------------------

    @Override
    public void onAdImpression(InneractiveAdSpot adSpot) {
        // An impression only reports that the show succeeded; the unit leaves SHOWING on the
        // dismiss, not here.
        super.interstitialShowSucceed();
    }

    @Override
    public void onAdClicked(InneractiveAdSpot adSpot) {
        super.interstitialDidClick();
    }

    @Override
    public void onAdDismissed(InneractiveAdSpot adSpot) {
        // Dismiss comes before closed, as in the other channels.
        super.interstitialDidDismiss();
        super.interstitialClosed();
    }
}
