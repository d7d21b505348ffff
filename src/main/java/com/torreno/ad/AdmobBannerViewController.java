/*
 * Wraps one fixed 320x50 AdMob banner for an activity: the constructor starts loading it and
 * schedules a bounce-in animation that replays on the UI thread until the activity is destroyed.
 * showBannerAd, hideBannerAd, setBannerPosition and onOrientationChanged share the
 * m_bannerAdShowing flag and m_bannerPos, and each decides whether the view is detached and
 * re-added to the activity content. Load results arrive through the AdListener callbacks, which
 * set the cache state read by cacheSucceeded and cacheFailed; only a successful load is reported
 * back to the AdMobBannerViewManager.
 */
package com.torreno.ad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.github.hujiaweibujidao.wava.Techniques;
import com.github.hujiaweibujidao.wava.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brilano.ad.AdMobBannerViewManager;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

public class AdmobBannerViewController extends AdListener {

    private static String TAG = "adchannel_admob";

    /**
     * Stays INITIAL until the first load callback; later callbacks overwrite it, so a failure
     * after an earlier success makes cacheSucceeded false again.
     */
    private enum BANNER_CACHE_STATE {
        BANNER_CACHE_STATE_INITIAL,
        BANNER_CACHE_STATE_SUCCEEDED,
        BANNER_CACHE_STATE_FAILED
    }

    /**
     * Replay interval in seconds; static, so setBannerAnimationInterval on any instance changes it
     * for every banner, and the new value applies from the next scheduled replay.
     */
    private static int s_adAnimInterval = 2 * 60;
    /**
     * The caller's wish to show, set even when the current orientation is not supported, so
     * onOrientationChanged can show the banner later without another showBannerAd call.
     */
    private boolean m_bannerAdShowing = false;
    private BANNER_CACHE_STATE m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_INITIAL;
    private AdView m_bannerView = null;
    private Activity m_activity = null;
    private Context m_context = null;
    private String m_admobUnitId = null;
    private AdMobBannerViewManager m_admobBannerViewManager = null;
    // 1 = top, anything else = bottom
    private int m_bannerPos = 0;

    private YoYo.YoYoString m_animationRope = null;
    private Runnable m_animTask = null;

    public AdmobBannerViewController(Activity activity, String admobUnitId, AdMobBannerViewManager admobBannerViewManager) {

        m_admobUnitId = admobUnitId;
        m_admobBannerViewManager = admobBannerViewManager;
        m_activity = activity;
        m_context = activity;

        m_bannerView = new AdView(m_context);
        m_bannerView.setAdListener(this);

        m_bannerView.setAdSize(new AdSize(320, 50));

        m_bannerView.setAdUnitId(admobUnitId);
        m_bannerView.setBackgroundColor(0); // transparent
        loadBannerAd();


        // start anim
        m_animTask = new Runnable() {
            @Override
            public void run() {

                // Stops the previous bounce before starting a new one so two animations never run
                // on the same view.
                if (null != m_animationRope)
                    m_animationRope.stop(true);

                m_animationRope = YoYo.with(Techniques.BounceInLeft)
                        .duration(1000)
                        .playOn(m_bannerView);

                // the replays end with the activity
                if (!m_activity.isDestroyed())
                    ZenSDK.AsyncRunOnUiThreadDelayed(m_animTask, s_adAnimInterval * 1000);
            }
        };
        ZenSDK.AsyncRunOnUiThreadDelayed(m_animTask, s_adAnimInterval * 1000);
    }

    public boolean cacheSucceeded() {
        return m_bannerCacheState == BANNER_CACHE_STATE.BANNER_CACHE_STATE_SUCCEEDED;
    }

    public boolean cacheFailed() {
        return m_bannerCacheState == BANNER_CACHE_STATE.BANNER_CACHE_STATE_FAILED;
    }


    public void loadBannerAd() {

        // Loading is posted to the UI thread; the try only covers the posting, and a failed load
        // is reported through onAdFailedToLoad rather than an exception.
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("518CC31D3475CC11F4DC27A821B3C953")
                .build();

        try {
            ZenSDK.AsyncRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    m_bannerView.loadAd(adRequest);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Orientation support comes from the manager at call time, not from the flags passed to
     * showBannerAd. Example: landscape device with landscape unsupported gives false even if
     * portrait is supported.
     */
    private boolean willShowBannerAd() {

        boolean isLandscape = isLandscape();
        boolean landscapeSupported = m_admobBannerViewManager.getLandscapeSupported();
        boolean portraitSupported = m_admobBannerViewManager.getPortraitSupported();

        // shown if and only if the current orientation is supported
        // 1) device is in landscape mode, and landscape mode is supported
        if (true == isLandscape && true == landscapeSupported ||
        // 2) device is in portrait mode, and portrait mode is supported
            false == isLandscape && true == portraitSupported) {
            return true;
        }

        return false;
    }

    public void showBannerAd(boolean landscapeBannerAdSupported,
            boolean portraitBannerAdSupported) {

        // The two flags are only logged; the decision to show is taken by willShowBannerAd.
        ZenLog.print(TAG,
                "[" + m_admobUnitId + "] showBannerAd(landscapeBannerAdSupported: " + landscapeBannerAdSupported
                        + ", portraitBannerAdSupported: " + portraitBannerAdSupported
                        + ") is called.");

        // A repeated show is ignored so the view is not added to the content a second time.
        if (m_bannerAdShowing)
            return;

        m_bannerAdShowing = true;

        if (! willShowBannerAd())
            return;

        ZenLog.print(TAG, "[" + m_admobUnitId + "] the banner ad will be shown");

        setPosition(false);
        m_bannerView.setVisibility(View.VISIBLE);
    }

    public void hideBannerAd() {

        m_bannerAdShowing = false;

        ZenLog.print(TAG, "[" + m_admobUnitId + "] the banner ad will be hidden");

        hideBannerImplementation();
    }

    /**
     * Re-adds the view at the new position only when the value really changes and the banner is on
     * the content; a hidden banner takes the new position at its next show.
     */
    public void setBannerPosition(int bannerPos){
        // Comparing first skips the detach and re-add when the same position is set again.
        if (m_bannerPos != bannerPos){
            m_bannerPos = bannerPos;

            // A parent means the banner is currently on the content; a hidden banner is only
            // detached, so it takes the new position at its next show.
            if (m_bannerView.getParent() != null) {
                hideBannerImplementation();
                setPosition(false);
                m_bannerView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setBannerAnimationInterval(int animInterval){
        s_adAnimInterval = animInterval;
    }

    public void onOrientationChanged() {

        ZenLog.print(TAG, "[" + m_admobUnitId +
                " the banner ad will adjust according to the fact that device orientation has changed");

        // A banner that was never requested, or was hidden, stays hidden across rotations.
        if (! m_bannerAdShowing)
            return;

        // step 1: hide banner no matter what
        hideBannerImplementation();

        // step 2: show it with right orientation if supported
        if (! willShowBannerAd())
            return;

        setPosition(true);
        m_bannerView.setVisibility(View.VISIBLE);
    }

    private boolean isLandscape() {
        return m_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void setPosition(final boolean isOrientChange){
        // Keeps the screen on for as long as the window lives, from the first time any banner is
        // positioned.
        m_activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Rect displaySize = getDisplaySize();

        // On an orientation change the decor view's width and height are used swapped. Example:
        // decor 1080x1920, bottom position, banner 150 px high: width 1080 and height 2*1920-150 =
        // 3690 without the swap, width 1920 and height 2*1080-150 = 2010 with it.
        int adWidth = isOrientChange? displaySize.height():displaySize.width();
        int adHeight = 2* (isOrientChange? displaySize.width(): displaySize.height())
                        - m_bannerView.getAdSize().getHeightInPixels(m_activity);

        // At the top the height is just the banner's own pixel height, and gravity TOP pins it
        // there.
        if (m_bannerPos == 1){
            adHeight = m_bannerView.getAdSize().getHeightInPixels(m_activity);
        }

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams( adWidth, adHeight );

        if (m_bannerPos == 1)
            layoutParams.gravity = Gravity.TOP;
        else
            layoutParams.gravity = Gravity.BOTTOM;

        try {
            // addContentView adds the banner above the existing content; this is why every path
            // that re-adds it detaches it first.
            m_activity.addContentView( m_bannerView, layoutParams );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-----------------------------------------------------------------------------------
    // implementation for AdListener
    //-----------------------------------------------------------------------------------

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Indexed by the SDK error code: 0 is internal error, 3 is no fill, and any code outside
        // 0..3 (for example 7 or -1) logs as UNKNOWN ERROR.
        final String errList[] = {"ERROR_CODE_INTERNAL_ERROR",
                "ERROR_CODE_INVALID_REQUEST",
                "ERROR_CODE_NETWORK_ERROR",
                "ERROR_CODE_NO_FILL"};

        String errInfo;
        if (errorCode < 0 || errorCode >= errList.length)
            errInfo = "UNKNOWN ERROR";
        else
            errInfo = errList[errorCode];
        ZenLog.print(TAG, "[" + m_admobUnitId + "]the banner ad is failed to load (error: " + errInfo + ")");

        // The manager is not notified of a failure; callers learn of it only by polling
        // cacheFailed.
        m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_FAILED;
    }

    @Override
    public void onAdLoaded() {
        ZenLog.print(TAG, "[" + m_admobUnitId + "] the banner ad is loaded");
        m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_SUCCEEDED;

        // The unit id tells the manager which of its controllers has a banner ready.
        m_admobBannerViewManager.onCacheSucceeded(m_admobUnitId);
    }

    public String getAdmobUnitId() {
        return m_admobUnitId;
    }

    //-----------------------------------------------------------------------------------
    // private helper functions
    //-----------------------------------------------------------------------------------
    private Rect getDisplaySize() {
        // Decor view size is zero until the window has been laid out, which would make the banner
        // width zero.
        int width = m_activity.getWindow().getDecorView().getWidth();
        int height = m_activity.getWindow().getDecorView().getHeight();

        return new Rect(0, 0, width, height);
    }

    private void hideBannerImplementation() {

        // Hiding and detaching together keep getParent null as the single sign used by
        // setBannerPosition that the banner is off screen.
        m_bannerView.setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) m_bannerView.getParent();
        if(parent!=null)
            parent.removeView(m_bannerView);
    }
}
