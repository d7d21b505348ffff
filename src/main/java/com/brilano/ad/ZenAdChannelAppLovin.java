/*
 * Serves both AppLovin interstitials and AppLovin banners. Interstitial placements go into the
 * InterstitialViewManager inherited from ZenAdChannelBase. Banner units go into a separate
 * ApplovinBannerViewManager owned by this channel. The constructor initialises the SDK and mutes
 * it before any controller is inserted. Every banner call from ZenInsertBannerControllerProtocol
 * is handed straight to the banner manager. An orientation change updates the banners and then
 * recaches the interstitials.
 */
package com.brilano.ad;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.torreno.ad.ApplovinBannerViewController;
import com.torreno.ad.ApplovinInterstitialViewController;
import com.torreno.ad.ZenInsertBannerControllerProtocol;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

/**
 * Defines the banner and interstitial ad of AppLovin side.
 */
public class ZenAdChannelAppLovin extends ZenAdChannelBase implements ZenInsertBannerControllerProtocol {
    private static final String TAG = "ZenAdChannelAppLovin";
    /**
     * Holds this channel's banner controllers, separate from the interstitial manager in the base
     * class. It is created with the object, so the banner methods never see null here.
     */
    private ApplovinBannerViewManager m_applovinBannerViewMgr = new ApplovinBannerViewManager();

    /**
     * Constructor
     *
     * @param activity the activity used to initialize the AppLovin SDK
     */
    public ZenAdChannelAppLovin(final Activity activity) {
        super("", ZenConstants.getAdChannelNameAppLovin(), false);
        ZenLog.print(TAG, "init Channel Applovin!!");

        // The SDK is initialised before its settings are changed, and ad audio is muted for every
        // ad this SDK instance serves.
        AppLovinSdk.initializeSdk(activity);
        AppLovinSdk.getInstance(activity).getSettings().setMuted(true);
    }

    @Override
    public void insertInterstitialController(final Context context,
                                             final String zoneId,
                                             final int delayToNextCache,
                                             final int tryCacheTimes,
                                             final int priority) {
        ZenLog.print(getChannelName(), "applovin zoneId [" + zoneId + "] (delayToNextCache [" + delayToNextCache + "], tryCacheTimes [" + tryCacheTimes + "]) with the priority " + priority + " is inserted.");
        // loadOnce is always false here, because this class has no constructor that accepts it.
        super.insertInterstitialViewManager(new ApplovinInterstitialViewController(context, zoneId, delayToNextCache, tryCacheTimes, super.getInterstitialViewManager(), false), priority);
    }

    /**
     * Gets the channel name.
     *
     * @return the channel name
     */
    @Override
    public String getChannelName() {
        // Returns the bare name, since this channel is always built with an empty slot name.
        return ZenConstants.getAdChannelNameAppLovin();
    }

    // ZenInsertBannerControllerProtocol
    @Override
    public void insertBannerController(final Activity activity, final String adUnitId, final int priority) {
        ZenLog.print(getChannelName(), "applovin banner unit [" + adUnitId + "] with the priority " + priority + " is inserted.");
        // The controller keeps a reference to the manager it is inserted into, so it can report
        // its own state back to that manager.
        final ApplovinBannerViewController controller = new ApplovinBannerViewController(activity, adUnitId, m_applovinBannerViewMgr);
        m_applovinBannerViewMgr.insertItem(controller, priority);
    }

    @Override
    public boolean isBannerAdReady() {
        return m_applovinBannerViewMgr.isBannerAdReady();
    }

    @Override
    public void showBannerAd(final boolean landscapeSupported, final boolean portraitSupported) {
        m_applovinBannerViewMgr.showBanner(landscapeSupported, portraitSupported);
    }

    @Override
    public void hideBannerAd() {
        m_applovinBannerViewMgr.hideBanner();
    }

    @Override
    public void setBannerAnimationInterval(final int ms) {
        m_applovinBannerViewMgr.setBannerAnimationInterval(ms);
    }

    @Override
    public void setBannerPosition(final int position) {
        m_applovinBannerViewMgr.setBannerPosition(position);
    }

    @Override
    public int[] queryBannerAdStateByChannel() {
        return m_applovinBannerViewMgr.queryBannerAdStateByChannel();
    }

    @Override
    public void onOrientationChanged() {
        m_applovinBannerViewMgr.onOrientationChanged();
        // After the banners adapt to the new orientation, the interstitials are recached through
        // the base class.
        reloadAd();
    }

    @Override
    public void onDestroy() {}
    // ZenInsertBannerControllerProtocol
}
