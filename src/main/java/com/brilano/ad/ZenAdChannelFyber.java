/*
 * Serves both Fyber interstitials and Fyber banners. The Inneractive SDK is initialised with the
 * app id at construction and destroyed in onDestroy. Interstitial zones go into the
 * InterstitialViewManager inherited from ZenAdChannelBase. Banner units go into this channel's own
 * FyberBannerViewManager, which receives every banner call from ZenInsertBannerControllerProtocol.
 * An orientation change updates the banners and then recaches the interstitials.
 */
package com.brilano.ad;

import android.app.Activity;
import android.content.Context;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.torreno.ad.FyberBannerViewController;
import com.torreno.ad.FyberInterstitialViewController;
import com.torreno.ad.ZenInsertBannerControllerProtocol;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

/**
 * Defines Fyber side.
 */
public class ZenAdChannelFyber extends ZenAdChannelBase implements ZenInsertBannerControllerProtocol {
    private static final String TAG = "ZenAdChannelFyber";
    /**
     * Holds the banner controllers separately from the interstitial manager. It is created with
     * the object, so it is never null.
     */
    private FyberBannerViewManager m_fyberBannerViewManager = new FyberBannerViewManager();

    public ZenAdChannelFyber(final Activity activity, final String appId) {
        super("", ZenConstants.getAdChannelNameFyber(), false);
        ZenLog.print(TAG, "init Channel Fyber!!");
        // The SDK is set up before any controller is inserted. The activity is used here only for
        // this call.
        InneractiveAdManager.initialize(activity, appId);
    }

    @Override
    public void insertInterstitialController(final Context context,
                                             final String adUnitId,
                                             final int delayToNextCache,
                                             final int tryCacheTimes,
                                             final int priority) {
        ZenLog.print(getChannelName(), "Fyber zoneId [" + adUnitId + "] (delayToNextCache [" + delayToNextCache + "], tryCacheTimes [" + tryCacheTimes + "]) with the priority " + priority + " is inserted.");
        // loadOnce is always false, because this class has no constructor that accepts it.
        super.insertInterstitialViewManager(new FyberInterstitialViewController(context, adUnitId, delayToNextCache, tryCacheTimes, super.getInterstitialViewManager(), false), priority);
    }

    @Override
    public void onDestroy() {
        // The base class's teardown runs first, and the SDK is destroyed last.
        super.onDestroy();
        InneractiveAdManager.destroy();
    }

    /**
     * Gets the channel name.
     *
     * @return the channel name
     */
    @Override
    public String getChannelName() {
        // Returns the bare name with no slot prefix, since the slot name is always empty here.
        return ZenConstants.getAdChannelNameFyber();
    }

    // ZenInsertBannerControllerProtocol
    @Override
    public void insertBannerController(final Activity activity, final String adUnitId, final int priority) {
        ZenLog.print(getChannelName(), "Fyber banner unit [" + adUnitId + "] with the priority " + priority + " is inserted.");
        // The controller keeps the manager it is inserted into, so it can report its own state
        // back to that manager.
        final FyberBannerViewController controller = new FyberBannerViewController(activity, adUnitId, m_fyberBannerViewManager);
        m_fyberBannerViewManager.insertItem(controller, priority);
    }

    @Override
    public boolean isBannerAdReady() {
        return m_fyberBannerViewManager.isBannerAdReady();
    }

    @Override
    public void showBannerAd(final boolean landscapeSupported, final boolean portraitSupported) {
        m_fyberBannerViewManager.showBanner(landscapeSupported, portraitSupported);
    }

    @Override
    public void hideBannerAd() {
        m_fyberBannerViewManager.hideBanner();
    }

    @Override
    public void setBannerAnimationInterval(final int ms) {
        m_fyberBannerViewManager.setBannerAnimationInterval(ms);
    }

    @Override
    public void setBannerPosition(final int position) {
        m_fyberBannerViewManager.setBannerPosition(position);
    }

    @Override
    public int[] queryBannerAdStateByChannel() {
        return m_fyberBannerViewManager.queryBannerAdStateByChannel();
    }

    @Override
    public void onOrientationChanged() {
        m_fyberBannerViewManager.onOrientationChanged();
        // After the banners adapt to the new orientation, the interstitials are recached through
        // the base class.
        reloadAd();
    }
    // ZenInsertBannerControllerProtocol
}
