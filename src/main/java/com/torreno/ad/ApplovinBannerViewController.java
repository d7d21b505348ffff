/*
 * Keeps one AppLovin banner for one zone. It starts an ad load through the AppLovin ad service
 * when built, and records the result in a cache state that the manager can query. On show, it
 * renders the stored ad in a LinearLayout that is added to the activity's content view; on hide,
 * the layout is removed. Whether the banner appears depends on the current orientation and the
 * manager's landscape and portrait support flags, which are checked on show and again on each
 * orientation change. A UI-thread task that posts itself again replays a bounce animation on the
 * layout at an interval shared by all instances.
 */
package com.torreno.ad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.github.hujiaweibujidao.wava.Techniques;
import com.github.hujiaweibujidao.wava.YoYo;
import com.brilano.ad.ApplovinBannerViewManager;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

/**
 * One object is the load, display and click listener, so every AppLovin callback for this banner
 * arrives here.
 */
public class ApplovinBannerViewController implements AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdClickListener {
    private static String TAG = "adchannel_applovin";
    /**
     * Stays INITIAL until the first load callback, so cacheSucceeded and cacheFailed can both be
     * false while a load is pending.
     */
    private enum BANNER_CACHE_STATE
    {
        BANNER_CACHE_STATE_INITIAL,     //初始状态
        BANNER_CACHE_STATE_SUCCEEDED,
        BANNER_CACHE_STATE_FAILED
    }

    /**
     * Holds this controller so that anonymous Runnables, where this means the Runnable, can pass
     * it as the load listener.
     */
    private ApplovinBannerViewController m_applovinBannerViewController = null;
    /**
     * Records that a caller asked for the banner, not that it is on screen; it stays true even
     * when the orientation check hides the banner.
     */
    private boolean m_bannerAdShowing = false;
    private BANNER_CACHE_STATE m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_INITIAL;

    private Activity m_activity = null;
    private Context m_context = null;
    private String m_applovinUnitId = null;
    private ApplovinBannerViewManager m_applovinBannerViewManager = null;
    /**
     * 1 places the banner at the top; the default 0 and any other value place it at the bottom.
     */
    private int m_bannerPos = 0;
    private LinearLayout m_layout = null;
    private YoYo.YoYoString m_animationRope = null;
    /**
     * Null until adReceived stores the ad that the show paths render.
     */
    private AppLovinAd m_curApplovinAd = null;

    /**
     * Static, so the interval set through any instance is used by every controller's animation
     * task.
     */
    private static int s_adAnimInterval = 120;
    private Runnable m_animTask = null;


    public ApplovinBannerViewController(Activity _activity, String _applovinUnitId,
                                        ApplovinBannerViewManager _applovinBannerViewManager) {
        m_applovinUnitId = _applovinUnitId;
        m_applovinBannerViewManager = _applovinBannerViewManager;
        m_activity = _activity;
        m_context = _activity;
        m_applovinBannerViewController = this;
        // Builds a BANNER-sized view tied to the activity. It is created once and reused for every
        // show.
        m_applovinAdView = new AppLovinAdView(AppLovinAdSize.BANNER, _activity);
        // Auto-destroy is turned off because the layout holding this view is detached on every
        // hide and re-attached on every show.
        m_applovinAdView.getAdViewController().setAutoDestroy(false);
        m_applovinAdView.setAdLoadListener(this);
        m_applovinAdView.setAdDisplayListener(this);
        m_applovinAdView.setAdClickListener(this);

        m_layout = new LinearLayout(m_activity);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        m_layout.setLayoutParams(params1);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // center inside parent
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        m_layout.addView(m_applovinAdView, params);

        // The load runs asynchronously; its outcome reaches adReceived or failedToReceiveAd.
        loadBannerAd();

        m_animTask = new Runnable() {
            @Override
            public void run() {
                if(m_animationRope != null)
                {
                    // Stops any bounce still running, with reset, so two runs never animate the
                    // layout at the same time.
                    m_animationRope.stop(true);
                }
                m_animationRope = YoYo.with(Techniques.BounceInLeft)
                    .duration(1000L)
                    .playOn(m_layout);
                // Re-posts itself until the activity is destroyed, so the bounce repeats whether
                // or not the banner is visible. The interval is read again on each pass, so a new
                // value applies from the next run.
                if (!m_activity.isDestroyed())
                    ZenSDK.AsyncRunOnUiThreadDelayed(m_animTask, s_adAnimInterval * 1000);
            }
        };
        // The first bounce waits a full interval; for example, 120 is passed as 120000 to the
        // delayed post.
        ZenSDK.AsyncRunOnUiThreadDelayed(m_animTask, s_adAnimInterval * 1000);
    }

    public boolean cacheSucceeded()
    {
        return m_bannerCacheState == BANNER_CACHE_STATE.BANNER_CACHE_STATE_SUCCEEDED;
    }

    public boolean cacheFailed()
    {
        return m_bannerCacheState == BANNER_CACHE_STATE.BANNER_CACHE_STATE_FAILED;
    }

    private AppLovinAdView m_applovinAdView = null;

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        ZenLog.print(TAG, "[" + m_applovinUnitId +
                "] the applovin[ adId: " + appLovinAd.getAdIdNumber()
                + " zoneId: " + appLovinAd.getZoneId() + "] banner ad has been loaded with appType:[" + appLovinAd.getType() + "]");

        // The ad is only stored here; it is rendered later by showBannerAd or
        // onOrientationChanged.
        m_curApplovinAd = appLovinAd;

        m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_SUCCEEDED;

        // The manager is told about a success only; a failure is seen only through cacheFailed.
        m_applovinBannerViewManager.onCacheSucceeded(m_applovinUnitId);
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        ZenLog.print(TAG, "[" + m_applovinUnitId +
                "] the applovin banner ad is failed to load (errorCode: " + errorCode + ")");

        // Also overwrites an earlier SUCCEEDED state, yet m_curApplovinAd still holds the ad from
        // before.
        m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_FAILED;
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        ZenLog.print(TAG, "[" + m_applovinUnitId +
                "] the applovin banner ad is display");
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        ZenLog.print(TAG, "[" + m_applovinUnitId +
                "] the applovin banner ad was hidden");
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        ZenLog.print(TAG, "[" + m_applovinUnitId +
                "] the banner applovin ad had been clicked");
    }

    public void loadBannerAd()
    {
        try{
            // The try only covers posting the task; the load call itself runs later on the UI
            // thread.
            ZenSDK.AsyncRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ZenLog.print(TAG, "ApplovinBannerViewController loadBannerAd start to loadNextAdForZoneId with zoneId ["
                        + m_applovinUnitId + "]");
                    // The controller field is passed instead of this, which here is the Runnable,
                    // so results reach adReceived and failedToReceiveAd.
                    AppLovinSdk.getInstance(m_activity).getAdService().loadNextAdForZoneId(m_applovinUnitId, m_applovinBannerViewController);
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    //当前主动display的时候调用的状态
    private boolean willShowBannerAd()
    {
        boolean isLandscape = isLandscape();
        boolean landscapeBannerAdSupported = m_applovinBannerViewManager.getLandscapeSupported();
        boolean portraitBannerAdSupported = m_applovinBannerViewManager.getPortraitSupported();
        ////////判断是否将要显示广告
        //当前为横屏状态且横屏广告支持 或  当前为竖屏状态且竖屏广告支持  表示希望显示广告
        boolean willShow = (isLandscape && landscapeBannerAdSupported) ||
                (!isLandscape && portraitBannerAdSupported);
        return willShow;
    }

    /**
     * Both arguments are only logged; the manager's support getters decide visibility in
     * willShowBannerAd.
     */
    public void showBannerAd(boolean landscapeBannerAdSupported, boolean portraitBannerAdSupported)
    {
        //如果当前正在显示广告，则直接返回,防止调用多次
        ZenLog.print(TAG, "[" + m_applovinUnitId + "] showBannerAd(landscapeBannerAdSupported: " + landscapeBannerAdSupported
                + ", portraitBannerAdSupported: "  + portraitBannerAdSupported + ") is called.");
        // Guards against adding the layout to the content view twice, which would fail because it
        // would already have a parent.
        if(m_bannerAdShowing)
        {
            return;
        }
        // Set before the orientation check, so a banner requested in an unsupported orientation is
        // still shown by onOrientationChanged once the orientation becomes supported.
        m_bannerAdShowing = true;

        boolean willShow = willShowBannerAd();

        if(willShow)
        {
            ZenLog.print(TAG, "[" + m_applovinUnitId + "] the banner ad will be shown");
            // Attaches the layout at the current position, then makes it visible and renders the
            // stored ad into the view.
            setPosition(false);
            m_layout.setVisibility(View.VISIBLE);
            m_applovinAdView.renderAd(m_curApplovinAd);
        }
    }

    public void hideBannerAd() {
        // Cleared first, so the next showBannerAd passes its guard even if the layout was never
        // attached.
        m_bannerAdShowing = false;
        ZenLog.print(TAG, "[" + m_applovinUnitId + "] the banner ad will be hidden");
        hideBannerImplementation();
    }

    public void setBannerPosition(int _bannerPos)
    {
        // Setting the same position again does nothing; otherwise the layout, when on the content
        // view, is re-added there at the new position.
        if (m_bannerPos != _bannerPos)
            m_bannerPos = _bannerPos;
        else
            return;
        // When the banner is not attached, only the position is stored; the next setPosition call
        // applies it.
        if (m_layout.getParent() == null)
            return;
        hideBannerImplementation();
        setPosition(false);
        m_layout.setVisibility(View.VISIBLE);
    }

    public void setBannerAnimationInterval(int _animInterval) {
        // Assigns the shared static field; the running animation task picks it up on its next
        // post.
        s_adAnimInterval = _animInterval;
    }

    public void onOrientationChanged()
    {
        ZenLog.print(TAG, "[" + m_applovinUnitId + " the banner ad will adjust according to the fact that device orientation has changed");
        // Nothing to move when no caller has asked for the banner.
        if(!m_bannerAdShowing)
        {
            return;
        }
        // Detaches first so that setPosition can add the layout again without a parent conflict.
        // If the new orientation is unsupported, the banner stays hidden while m_bannerAdShowing
        // stays true.
        hideBannerImplementation();
        if(!willShowBannerAd())
        {
            return;
        }
        // Re-attaches and renders the current ad, as showBannerAd does: none was rendered yet when
        // the banner was asked for in an unsupported orientation.
        setPosition(true);
        m_layout.setVisibility(View.VISIBLE);
        m_applovinAdView.renderAd(m_curApplovinAd);
    }

    private boolean isLandscape()
    {
        // Any orientation other than landscape, including undefined, counts as portrait for the
        // support check.
        boolean isLandscape = m_context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        return isLandscape;
    }

    /**
     * The argument is not read. The banner is placed at top centre when m_bannerPos is 1, else at
     * bottom centre.
     */
    private void setPosition(boolean isDisconnectFromParentView)
    {
        //Keep the screen on, guaranteed no sleep
        m_activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = (m_bannerPos == 1 ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
        try {
            // Android throws when a view that already has a parent is added again. Callers detach
            // first, and any failure is logged and not rethrown.
            m_activity.addContentView(m_layout, params);
        } catch (Exception e) {
            ZenLog.print(TAG, "[" + getApplovinUnitId() + "] the applovin banner ad throw exception when acivity calling the [addContentView] method.");
            e.printStackTrace();
        }
    }

    public String getApplovinUnitId()
    {
        return m_applovinUnitId;
    }

    private void hideBannerImplementation() {
        // Hidden before removal. With no parent, the call only hides the layout.
        m_layout.setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) m_layout.getParent();
        if (parent != null) {
            parent.removeView(m_layout);
        }
    }
}
