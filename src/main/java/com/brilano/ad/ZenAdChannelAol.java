/*
 * Wraps a single Millennial Media interstitial for one placement id and forwards every callback it
 * cares about to the lifecycle hooks of ZenNonFloorAdChannelBase. The constructor registers the
 * site id on the shared ZenAdManager, creates the SDK instance and attaches an AolListener. The
 * base class then drives loadAdImpl and showAdImpl, and results come back through the listener.
 * getAdUnitId reports the placement id that was given at construction.
 */
package com.brilano.ad;

import android.app.Activity;

import com.millennialmedia.InterstitialAd;
import com.millennialmedia.MMException;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenSDK;

/**
 * Defines the interstitial ad of AOL side.
 */
public class ZenAdChannelAol extends ZenNonFloorAdChannelBase {
    private String m_placementId = null;
    private InterstitialAd m_interstitialAd = null;

    /**
     * Maps each SDK callback to its base-class hook. onShown and onAdLeftApplication are left
     * empty, so those events reach no hook at all.
     */
    private final class AolListener implements InterstitialAd.InterstitialListener {
        @Override
        public void onLoaded(final InterstitialAd interstitialAd) {
            onAdLoadedImpl();
        }

        @Override
        public void onLoadFailed(final InterstitialAd interstitialAd, final InterstitialAd.InterstitialErrorStatus errorStatus) {
            // The SDK's error description becomes the failure reason string that is passed to the
            // base class.
            onLoadFailedImpl(errorStatus.getDescription());
        }

        @Override
        public void onShown(final InterstitialAd interstitialAd) { /* no op */ }

        @Override
        public void onShowFailed(final InterstitialAd interstitialAd, final InterstitialAd.InterstitialErrorStatus errorStatus) {
            onShowFailedImpl();
        }

        @Override
        public void onClosed(final InterstitialAd interstitialAd) {
            onClosedImpl();
        }

        @Override
        public void onAdLeftApplication(final InterstitialAd interstitialAd) {}

        @Override
        public void onClicked(InterstitialAd interstitialAd) {
            onClickAdImpl();
        }

        @Override
        public void onExpired(InterstitialAd interstitialAd) {
            onExpiredImpl();
        }
    }

    /**
     * The siteId goes to the process-wide ZenAdManager rather than into this object, so
     * constructing several channels replaces the earlier value there. The unitId is kept as the
     * placement id.
     */
    public ZenAdChannelAol(final Activity activity, final String siteId, final String unitId) {
        super(activity);

        m_placementId = unitId;

        try {
            ZenAdManager.getInstance().setAolSiteId(siteId);
            // If this throws, m_interstitialAd stays null and each later load is reported as
            // failed, so no show is reached.
            m_interstitialAd = InterstitialAd.createInstance(m_placementId);
            m_interstitialAd.setListener(new AolListener());
        } catch (MMException ex) {
            // A creation failure is only printed, and the constructor still completes normally.
            ex.printStackTrace();
        }
    }

    @Override
    protected String getAdUnitId() {
        return m_placementId;
    }

    @Override
    protected void showAdImpl() {
        try {
            // The ad is shown on the activity held by the base class. A synchronous MMException is
            // only printed, and no failure hook is called for it.
            m_interstitialAd.show(m_activity);
        } catch (MMException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void loadAdImpl() {
        if (m_interstitialAd == null) {
            // reported once loadAd has returned, as the SDK reports its own failures
            ZenSDK.AsyncRunOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadFailedImpl("the interstitial could not be created");
                }
            }, 0);
            return;
        }
        // The outcome of the load arrives later through AolListener.onLoaded or onLoadFailed, not
        // from this call.
        m_interstitialAd.load(m_activity, null);
    }

    /**
     *	Gets the channel name
     *
     * 	@return the channel name
     */
    @Override
    public String getChannelName() {
        // Returns the plain channel name with no slot prefix, because this class keeps no slot
        // name.
        return ZenConstants.getAdChannelNameAol();
    }
}
