package com.torreno.ad;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.github.hujiaweibujidao.wava.Techniques;
import com.github.hujiaweibujidao.wava.YoYo;
import com.brilano.ad.FyberBannerViewManager;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

/**
 * Wraps one Fyber (Inneractive) banner spot: the loaded ad is bound into this controller's own
 * layout, which is attached to the activity content at the top or bottom when shown and detached
 * when hidden. Load results are reported to the manager.
 */
public class FyberBannerViewController implements InneractiveAdSpot.RequestListener, InneractiveAdViewEventsListener {

    /**
     * Equal to ZenConstants.getAdChannelNameFyber(), so log lines carry the channel name.
     */
    private static String TAG = "adchannel_fyber";

    private enum BANNER_CACHE_STATE {
        BANNER_CACHE_STATE_INITIAL,
        BANNER_CACHE_STATE_SUCCEEDED,
        BANNER_CACHE_STATE_FAILED
    }

    /**
     * Seconds between replays of the bounce-in animation; static, so a change through any
     * controller applies to every instance.
     */
    private static int s_adAnimInterval = 2 * 60;
    /**
     * Whether the game wants the banner shown, not whether it is on screen: after a rotation to an
     * unsupported orientation it stays true while the layout is detached.
     */
    private boolean m_bannerAdShowing = false;
    /**
     * There is no loading state; while a request is out, the state keeps its last value.
     */
    private BANNER_CACHE_STATE m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_INITIAL;
    private Activity m_activity = null;
    private String m_fyberUnitId = null;
    private FyberBannerViewManager m_fyberBannerViewManager = null;
    private InneractiveAdSpot m_adSpot = null;
    /**
     * The one view added to the activity content; the loaded ad is bound into it, so showing and
     * hiding move only this layout.
     */
    private LinearLayout m_layout = null;
    // 1 = top, anything else = bottom
    private int m_bannerPos = 0;

    private YoYo.YoYoString m_animationRope = null;
    private Runnable m_animTask = null;

    /**
     * Starts loading at once, so the cache state may change before the banner is ever shown.
     */
    public FyberBannerViewController(Activity activity, String fyberUnitId, FyberBannerViewManager fyberBannerViewManager) {
        m_fyberUnitId = fyberUnitId;
        m_fyberBannerViewManager = fyberBannerViewManager;
        m_activity = activity;

        m_layout = new LinearLayout(m_activity);

        InneractiveAdViewUnitController unitController = new InneractiveAdViewUnitController();
        unitController.setEventsListener(this);

        m_adSpot = InneractiveAdSpotManager.get().createSpot();
        m_adSpot.addUnitController(unitController);
        m_adSpot.setRequestListener(this);

        loadBannerAd();

        // start anim
        m_animTask = new Runnable() {
            @Override
            public void run() {
                // Stops the running bounce before starting a new one, so two animations never run
                // on the layout at once.
                if (null != m_animationRope)
                    m_animationRope.stop(true);

                m_animationRope = YoYo.with(Techniques.BounceInLeft)
                        .duration(1000)
                        .playOn(m_layout);

                // Reschedules itself on every run, reading s_adAnimInterval each time; the default
                // 2 * 60 seconds gives a delay of 120000 ms.
                ZenSDK.AsyncRunOnUiThreadDelayed(m_animTask, s_adAnimInterval * 1000);
            }
        };
        // The first bounce comes one interval after construction, not at once.
        ZenSDK.AsyncRunOnUiThreadDelayed(m_animTask, s_adAnimInterval * 1000);
    }

    /**
     * cacheSucceeded and cacheFailed are both false while the state is INITIAL, before the first
     * answer arrives.
     */
    public boolean cacheSucceeded() {
        return m_bannerCacheState == BANNER_CACHE_STATE.BANNER_CACHE_STATE_SUCCEEDED;
    }

    public boolean cacheFailed() {
        return m_bannerCacheState == BANNER_CACHE_STATE.BANNER_CACHE_STATE_FAILED;
    }

    /**
     * Each call issues a new request on the UI thread; the result arrives in
     * onInneractiveSuccessfulAdRequest or onInneractiveFailedAdRequest.
     */
    public void loadBannerAd() {
        try {
            ZenSDK.AsyncRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    m_adSpot.requestAd(new InneractiveAdRequest(m_fyberUnitId));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the current device orientation is one the manager supports.
     */
    private boolean willShowBannerAd() {
        boolean isLandscape = isLandscape();
        // The manager's flags are read on every call, so a change there takes effect at the next
        // show or rotation.
        return (isLandscape && m_fyberBannerViewManager.getLandscapeSupported()) ||
                (!isLandscape && m_fyberBannerViewManager.getPortraitSupported());
    }

    /**
     * The arguments are only logged; willShowBannerAd asks the manager for support flags.
     */
    public void showBannerAd(boolean landscapeBannerAdSupported, boolean portraitBannerAdSupported) {
        ZenLog.print(TAG, "[" + m_fyberUnitId + "] showBannerAd(landscapeBannerAdSupported: " + landscapeBannerAdSupported
                + ", portraitBannerAdSupported: " + portraitBannerAdSupported + ") is called.");

        // Repeated show calls are ignored until hideBannerAd runs.
        if (m_bannerAdShowing)
            return;

        // Set before the orientation check, so onOrientationChanged can bring the banner up after
        // a rotation.
        m_bannerAdShowing = true;

        if (!willShowBannerAd())
            return;

        ZenLog.print(TAG, "[" + m_fyberUnitId + "] the banner ad will be shown");
        // Attached whether or not an ad has loaded; an empty layout is shown and gets filled when
        // a load succeeds.
        setPosition();
        m_layout.setVisibility(View.VISIBLE);
    }

    public void hideBannerAd() {
        // Cleared first, so a later rotation does not bring the banner back.
        m_bannerAdShowing = false;
        ZenLog.print(TAG, "[" + m_fyberUnitId + "] the banner ad will be hidden");
        hideBannerImplementation();
    }

    /**
     * Re-adds the layout at the new position when the value changes and the banner is shown.
     */
    public void setBannerPosition(int bannerPos) {
        // Only 1 means top; changing from 0 to 2 still re-adds the layout, although both mean
        // bottom.
        if (m_bannerPos == bannerPos)
            return;
        m_bannerPos = bannerPos;

        // Attached means shown. While hidden, or wanted in an unsupported orientation, only the
        // value is stored, and the next setPosition uses it.
        if (m_layout.getParent() != null) {
            hideBannerImplementation();
            setPosition();
            m_layout.setVisibility(View.VISIBLE);
        }
    }

    public void setBannerAnimationInterval(int animInterval) {
        // Seconds. Each animation task reads it when it reschedules, so a delay already pending
        // keeps the old value.
        s_adAnimInterval = animInterval;
    }

    public void onOrientationChanged() {
        ZenLog.print(TAG, "[" + m_fyberUnitId
                + "] the banner ad will adjust according to the fact that device orientation has changed");

        // A hidden banner stays detached whatever the new orientation.
        if (!m_bannerAdShowing)
            return;

        // Always detached first, because addContentView throws for a view that still has a parent.
        hideBannerImplementation();

        if (!willShowBannerAd())
            return;

        setPosition();
        m_layout.setVisibility(View.VISIBLE);
    }

    public String getFyberUnitId() {
        return m_fyberUnitId;
    }

    //-----------------------------------------------------------------------------------
    // implementation for InneractiveAdSpot.RequestListener
    //-----------------------------------------------------------------------------------

    /**
     * The ad is bound into the layout right away; the state is set before the manager is told, so
     * a manager asking cacheSucceeded in the callback sees true.
     */
    @Override
    public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot) {
        ZenLog.print(TAG, "[" + m_fyberUnitId + "] the banner ad is loaded");
        try {
            InneractiveAdViewUnitController unitController =
                    (InneractiveAdViewUnitController) adSpot.getSelectedUnitController();
            // Clears a previously bound ad, so a reload replaces the ad in the layout rather than
            // stacking a second one.
            m_layout.removeAllViews();
            unitController.bindView(m_layout);
        } catch (Exception e) {
            e.printStackTrace();
        }

        m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_SUCCEEDED;
        m_fyberBannerViewManager.onCacheSucceeded(m_fyberUnitId);
    }

    /**
     * Only the state changes; the manager asks failed units to load again.
     */
    @Override
    public void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode) {
        ZenLog.print(TAG, "[" + m_fyberUnitId + "] the banner ad is failed to load (error: " + errorCode + ")");
        // A later success moves it back to SUCCEEDED; a failure after a success turns
        // cacheSucceeded false while the earlier ad stays bound in the layout.
        m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_FAILED;
    }

    //-----------------------------------------------------------------------------------
    // implementation for InneractiveAdViewEventsListener
    //-----------------------------------------------------------------------------------

    @Override
    public void onAdImpression(InneractiveAdSpot adSpot) {
        ZenLog.print(TAG, "[" + m_fyberUnitId + "] the banner ad is displayed");
    }

    //-----------------------------------------------------------------------------------
    // private helper functions
    //-----------------------------------------------------------------------------------

    private boolean isLandscape() {
        // Square and undefined orientations count as portrait.
        return m_activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Adds the layout to the activity content, centred at the top (position 1) or the bottom;
     * callers detach it first through hideBannerImplementation.
     */
    private void setPosition() {
        // Set each time the banner is attached; adding a window flag that is already set changes
        // nothing.
        m_activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = (m_bannerPos == 1 ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
        try {
            // addContentView puts the layout into the activity's content frame above the existing
            // views, which is why FrameLayout params with gravity place it.
            m_activity.addContentView(m_layout, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the layout and detaches it from its parent, leaving m_bannerAdShowing unchanged.
     */
    private void hideBannerImplementation() {
        m_layout.setVisibility(View.GONE);
        // Detaching matters: setBannerPosition reads a parentless layout as not shown, and only a
        // parentless layout can be added again.
        ViewGroup parent = (ViewGroup) m_layout.getParent();
        if (parent != null)
            parent.removeView(m_layout);
    }
}
