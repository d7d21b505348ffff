/*
 * Provides the shared behaviour of an interstitial ad channel built on one
 * InterstitialViewManager, which holds the controllers ranked by priority. Subclasses insert their
 * controllers through insertInterstitialViewManager and override getChannelName,
 * getInvalidAdUnitId and insertInterstitialController. The base versions of those three only log a
 * warning. Loading, showing, readiness, cache strategy and stale-ad reloads all go to the manager
 * or to the controller it currently returns. An optional slot name prefixes the channel name and
 * filters which show failures this channel handles. Banner and consent methods do nothing here, so
 * subclasses that serve banners must override them.
 */
package com.brilano.ad;

import android.content.Context;

import com.torreno.ad.InterstitialViewController;
import com.torreno.ad.ZenInitInterstitialAdsProtocol;
import com.torreno.ad.ZenInterstitialAdListener;
import com.torreno.ad.ZenShowAdProtocal;
import com.brilano.types.AD_CACHE_STRATEGY;
import com.brilano.types.ZEN_AD_SHOW_RESULTS;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

import java.util.HashMap;

/**
 * Defines a protocol of an AD channel.
 */
public class ZenAdChannelBase extends ZenSDKAdChannel implements ZenInitInterstitialAdsProtocol {

    private final String TAG = "ZenAdChannelBase";
    /**
     * Created once in the constructor and never replaced. Every interstitial call in this class
     * depends on it.
     */
    private InterstitialViewManager m_interstitialViewManager = null;
    /**
     * Either null or empty means that no prefix is added and that show failures from any slot are
     * accepted.
     */
    protected final String m_slotName;
    protected final boolean m_loadOnce;

    public ZenAdChannelBase(final String slotName, final String channelName, final boolean loadOnce) {
        m_slotName = slotName;
        // m_slotName has to be assigned before this line, because getChannelNameImpl reads it. If
        // the order were swapped, it would still see null and drop the prefix. For example, slot
        // "level1" with channel "X" names the manager "level1_X".
        m_interstitialViewManager = new InterstitialViewManager(getChannelNameImpl(channelName));
        m_loadOnce = loadOnce;
    }

    @Override
    public String getInvalidAdUnitId() {
        ZenLog.print(TAG, "[Something Wrong] ZenAdChannelBase.getInvalidAdUnitId should be implemented in the derived class.");
        // This fallback is reached only in a subclass that does not override the method.
        return ZenConstants.getInvalidAdUnitId();
    }

    @Override
    public String getChannelName() {
        ZenLog.print(TAG, "[Something Wrong] ZenAdChannelBase.getChannelName should be implemented in the derived class.");
        return ZenConstants.getAdChannelNameBase();
    }

    /** @brief Check if this channel's AD is ready.
     *
     *  @return True when this channel's AD is ready. Otherwise, false.
     */
    @Override
    public boolean isAdReady() {
        // Readiness depends only on the controller that the manager currently returns. When there
        // is none, the ad counts as not ready.
        final InterstitialViewController controller = m_interstitialViewManager.getController();

        if (controller == null) {
            return false;
        }

        return controller.isReady();
    }

    @Override
    public void showAd(final int flag) {
        ZenLog.print(getChannelName(), "showAd with flag (" + flag + ")");
        final InterstitialViewController controller = m_interstitialViewManager.getController();

        if (controller == null) {
            // Returns without raising any finished or failed notification, so the caller is never
            // told that the show did not happen.
            ZenLog.print(getChannelName(), "goddamnit, you walk on the wrong way. figure it out, please.");
            return;
        }

        controller.showInterstitial(flag);
    }

    /** @brief Tells this channel to show AD whenever it's ready.
     *
     *  @param flag    The modifiable product flag that this show is associated to.
     */
    @Override
    public void showAdWhenReady(final int flag) {
        ZenLog.print(getChannelName(), "showAdWhenReady with flag (" + flag + ")");
        final InterstitialViewController controller = m_interstitialViewManager.getController();

        if (controller == null) {
            // With no controller, the manager records a pending show-when-ready and its flag.
            // Listeners are then told at once that the ad is not ready, using the Admob channel
            // name, and a display failure is sent to the manager with the invalid Admob unit id.
            m_interstitialViewManager.setHasAdShownWhenReady();
            m_interstitialViewManager.setFlag(flag);
            ZenSDKAdChannel.Notify_OnAdFinished(ZenConstants.getAdChannelNameAdmob(), flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_NOT_READY);
            m_interstitialViewManager.onAdFailedToDisplay(ZenConstants.getInvalidAdmobUnitId(), flag);
        } else {
            // With a controller available, this behaves the same as showAd.
            controller.showInterstitial(flag);
        }
    }

    @Override
    public boolean isCrossPromoteSupported() {
        return false;
    }

    @Override
    public void showCrossPromoteAd(final int flag) {
        // Cross-promotion is never supported here, so every request is reported straight away as a
        // failed show, first to the finished listener and then to the failure listener.
        ZenSDKAdChannel.Notify_OnAdFinished(ZenConstants.getAdChannelNameAdmob(), flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_FAILED);
        ZenInterstitialAdListener.onShowAdFailed(ZenConstants.getAdChannelNameAdmob(), flag);
    }

    /** @brief Load the AD.
     *
     */
    @Override
    public void loadAd() {
        // cache starts loading through the manager, and recache in reloadAd asks the manager to
        // load again.
        m_interstitialViewManager.cache();
    }

    @Override
    public void reloadAd() {
        m_interstitialViewManager.recache();
    }

    // ZenInitInterstitialAdsProtocol
    @Override
    public void insertInterstitialController(final Context context,
                                             final String placementId,
                                             final int delayToNextCache,
                                             final int tryCacheTimes,
                                             final int priority) {
        ZenLog.print(TAG, "[Something Wrong] ZenAdChannelBase.insertInterstitialController should be implemented in the derived class.");
    }

    @Override
    public void setInterstitialAdCacheStrategy(final int strategyVal) {
        // Converts the integer coming from the caller into the enum before it reaches the manager.
        // Which integers are accepted is decided by AD_CACHE_STRATEGY.valueOf.
        AD_CACHE_STRATEGY strategy = AD_CACHE_STRATEGY.valueOf(strategyVal);
        m_interstitialViewManager.setStrategy(strategy);
    }

    @Override
    public void setInterstitialAdCacheConfigs(final int cacheRoundNum, final int cacheInterval) {
        m_interstitialViewManager.setCacheConfigs(cacheRoundNum, cacheInterval);
    }
    // ZenInitInterstitialAdsProtocol

    // ZenInterstitialAdListener
    /** @brief The callback when show AD failed.
     *
     */
    @Override
    public void onShowAdFailed(final int productFlag) {
        // This single-argument version does not check slots and always forwards the failure, using
        // the subclass's invalid unit id.
        m_interstitialViewManager.onAdFailedToDisplay(getInvalidAdUnitId(), productFlag);
    }

    @Override
    public void onShowAdFailed(final String slotName, final int productFlag) {
        // A null on either side drops the failure. An empty m_slotName accepts any slot. Otherwise
        // the names must match exactly. For example, m_slotName "a" with "b" is ignored, while
        // m_slotName "" with "b" is handled.
        if (m_slotName == null || slotName == null) {
            return;
        }

        if (!m_slotName.isEmpty() && !m_slotName.equals(slotName)) {
            return;
        }

        m_interstitialViewManager.onAdFailedToDisplay(getInvalidAdUnitId(), productFlag);
    }
    // ZenInterstitialAdListener

    @Override
    public HashMap<String, ZenShowAdProtocal> getLoadedAdUnits() {
        return m_interstitialViewManager.getLoadedUnitIds();
    }

    @Override
    public void reloadOutOfDateAds(final int outOfDateTimeInMinutes) {
        // The age limit is given in minutes, and the manager decides which cached ads exceed it.
        m_interstitialViewManager.reloadOutOfDateAds(outOfDateTimeInMinutes);
    }

    /**
     * Subclasses pass this manager to each controller they build, so that the controller reports
     * back to the same manager that ranks it.
     */
    protected InterstitialViewManager getInterstitialViewManager() {
        return m_interstitialViewManager;
    }

    protected void insertInterstitialViewManager(final InterstitialViewController controller, final int priority) {
        m_interstitialViewManager.insertItem(controller, priority);
    }

    protected final String getChannelNameImpl(final String channelName) {
        if (null == m_slotName || m_slotName.isEmpty()) {
            return channelName;
        }
        // Joins the slot name and the channel name with an underscore, for example "main" and "Y"
        // give "main_Y".
        return m_slotName + "_" + channelName;
    }

    /**
     * From here down, the banner and consent methods do nothing or report "no banner": false for
     * readiness and null for the state query.
     */
    @Override
    public void grantConsent() {}

    @Override
    public void hideBannerAd() {}

    @Override
    public boolean isBannerAdReady() {
        return false;
    }

    @Override
    public void onOrientationChanged() {}

    @Override
    public int[] queryBannerAdStateByChannel() {
        return null;
    }

    @Override
    public void revokeConsent() {}

    @Override
    public void setBannerAnimationInterval(final int ms) {}

    @Override
    public void setBannerPosition(final int position) {}

    @Override
    public void showBannerAd(final boolean force, final boolean immediate) {}
}
