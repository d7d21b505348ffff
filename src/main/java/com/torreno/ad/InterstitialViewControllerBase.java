package com.torreno.ad;

import com.google.android.gms.ads.AdListener;
import com.brilano.ad.InterstitialViewManager;
import com.brilano.ad.ZenAdManager;
import com.brilano.ad.ZenAdUtils;
import com.brilano.ad.ZenSDKAdChannel;
import com.brilano.types.AD_STATE;
import com.brilano.types.ZEN_AD_SHOW_RESULTS;
import com.brilano.zensdk.ZenLog;

/**
 * Keeps the state of one interstitial unit (INITIAL -> LOADING -> READY -> SHOWING -> INITIAL)
 * and reports its events to the InterstitialViewManager and to ZenInterstitialAdListener.
 * Subclasses do the SDK calls in cacheInterstitialImpl and showImpl, and report the SDK's
 * callbacks through the interstitial* methods. It extends AdMob's AdListener so that the AdMob
 * controller can be its own listener; the other SDKs' listeners are implemented by the subclasses.
 */
public abstract class InterstitialViewControllerBase extends AdListener implements InterstitialViewController {

    /**
     * Protected so subclasses can read it. The transitions happen in this class.
     */
    protected AD_STATE m_adState = AD_STATE.AD_STATE_INITIAL;

    private final InterstitialViewManager m_interstitialViewManager;
    private final int m_delayToNextCache;
    private final int m_tryCacheTimes;
    /**
     * The tries of the current round. Only the strategies and reset() change it.
     */
    private int m_currentTryCacheTimes = 0;

    /**
     * With loadOnce, the unit loads a single ad: once one has loaded, no new load starts until
     * reset() (a reload of the channel, or of an out-of-date ad).
     */
    private final boolean m_loadOnce;
    private boolean m_hasLoaded = false;

    /**
     * The flag of the show in progress, handed back on its dismiss.
     */
    private int m_flag;

    /**
     * These are wall-clock milliseconds. m_endCacheTimestamp is set each time a load reaches
     * READY, which both showInterstitial and reloadOutOfDateAds need first.
     */
    private long m_startCacheTimestamp = 0;
    private long m_endCacheTimestamp = 0;
    private long m_showTimestamp = 0;

    public InterstitialViewControllerBase(int delayToNextCache, int tryCacheTimes, boolean loadOnce,
                                          InterstitialViewManager interstitialViewManager) {
        m_delayToNextCache = delayToNextCache;
        m_tryCacheTimes = tryCacheTimes;
        m_loadOnce = loadOnce;
        m_interstitialViewManager = interstitialViewManager;
    }

    /**
     * Starts the SDK's load; the result comes back through interstitialDidLoad or
     * interstitialFailedToLoad.
     */
    public abstract void cacheInterstitialImpl();

    /**
     * Shows the loaded ad through the SDK.
     */
    public abstract void showImpl();

    @Override
    public String getAdChannelName() {
        return m_interstitialViewManager.getAdChannelName();
    }

    @Override
    public boolean isReady() {
        return m_adState == AD_STATE.AD_STATE_READY;
    }

    @Override
    public boolean isInStateInitial() {
        return m_adState == AD_STATE.AD_STATE_INITIAL;
    }

    @Override
    public boolean isInStateLoading() {
        return m_adState == AD_STATE.AD_STATE_LOADING;
    }

    /**
     * Starts a load only from INITIAL; in any other state the call does nothing.
     */
    @Override
    public void cacheInterstitial() {
        if (m_adState != AD_STATE.AD_STATE_INITIAL) {
            return;
        }
        // m_hasLoaded outlives the show and the dismiss; only reset() clears it.
        if (m_loadOnce && m_hasLoaded) {
            ZenLog.print(getAdChannelName(), "[" + getAdUnitId() + "] has loaded once, no more loads.");
            return;
        }

        // LOADING is set before the SDK call, so a callback that arrives at once is already
        // accepted.
        m_adState = AD_STATE.AD_STATE_LOADING;
        m_startCacheTimestamp = System.currentTimeMillis();
        m_interstitialViewManager.onCacheStarted(getAdUnitId());
        cacheInterstitialImpl();
    }

    /**
     * Shows the ad when it is ready (isReady, so a subclass's own check counts). Otherwise the
     * show fails at once: the game hears that it failed, and the manager's strategy gets the
     * chance to load again.
     */
    @Override
    public void showInterstitial(int flag) {
        if (!isReady()) {
            ZenLog.print(getAdChannelName(), "[" + getAdUnitId() + "] is not ready to show (flag " + flag + ").");
            ZenSDKAdChannel.Notify_OnAdFinished(getAdChannelName(), flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_FAILED);
            ZenInterstitialAdListener.onShowAdFailed(getAdChannelName(), flag);
            m_interstitialViewManager.onAdFailedToDisplay(getAdUnitId(), flag);
            return;
        }

        // SHOWING is set before showImpl, so the dismiss the SDK reports finds it. m_flag is kept
        // for that dismiss.
        m_adState = AD_STATE.AD_STATE_SHOWING;
        m_flag = flag;
        m_showTimestamp = System.currentTimeMillis();
        // How long the loaded ad waited before this show, in milliseconds.
        int loadedTime = (int) (m_showTimestamp - m_endCacheTimestamp);
        ZenInterstitialAdListener.onAdShow(getAdChannelName(), getAdUnitId(), loadedTime);
        ZenAdUtils.doOnShowAd(getAdUnitId(), loadedTime);
        showImpl();
    }

    @Override
    public void doShowAd(int flag) {
        showInterstitial(flag);
    }

    /**
     * Back to a fresh unit: INITIAL, no tries counted, no show in progress.
     */
    @Override
    public void reset() {
        m_adState = AD_STATE.AD_STATE_INITIAL;
        m_currentTryCacheTimes = 0;
        m_hasLoaded = false;
    }

    /**
     * A READY ad that has waited longer than freshTime minutes since its load is dropped and
     * loaded again.
     */
    @Override
    public void reloadOutOfDateAds(int freshTime) {
        if (m_adState != AD_STATE.AD_STATE_READY) {
            return;
        }
        // These are milliseconds since the load. The int cast holds up to about 24 days.
        int duration = (int) (System.currentTimeMillis() - m_endCacheTimestamp);
        // Whole seconds are compared with minutes. With freshTime 30, 1800 s still counts as fresh
        // and 1801 s reloads.
        if (duration / 1000 <= freshTime * 60) {
            return;
        }

        ZenLog.print(getAdChannelName(), "[" + getAdUnitId() + "] is out of date (" + duration + " ms), reload it.");
        // reset() comes first because cacheInterstitial starts only from INITIAL, and with
        // loadOnce it also needs m_hasLoaded cleared.
        reset();
        cacheInterstitial();
        ZenAdUtils.onReloadOutOfDateAds(getAdChannelName(), getAdUnitId(), duration);
    }

    //-----------------------------------------------------------------------------------
    // try counters, read and changed by the cache strategies
    //-----------------------------------------------------------------------------------

    @Override
    public int getDelayToNextCache() {
        return m_delayToNextCache;
    }

    @Override
    public int getTryCacheTimes() {
        return m_tryCacheTimes;
    }

    @Override
    public int getCurrentTryCacheTimes() {
        return m_currentTryCacheTimes;
    }

    @Override
    public void increaseCurrentTryCacheTimes() {
        ++m_currentTryCacheTimes;
    }

    @Override
    public void resetCurrentTryCacheTimes() {
        m_currentTryCacheTimes = 0;
    }

    //-----------------------------------------------------------------------------------
    // SDK events, called by the subclasses
    //-----------------------------------------------------------------------------------

    /**
     * Only a LOADING unit becomes READY; a late answer for a unit that was reset meanwhile is
     * dropped. A show asked for while nothing was ready (showAdWhenReady) is served here.
     */
    public void interstitialDidLoad() {
        if (m_adState != AD_STATE.AD_STATE_LOADING) {
            ZenLog.print(getAdChannelName(), "[" + getAdUnitId() + "] loaded while not loading, ignored.");
            return;
        }

        m_endCacheTimestamp = System.currentTimeMillis();
        int loadTime = (int) (m_endCacheTimestamp - m_startCacheTimestamp);
        m_adState = AD_STATE.AD_STATE_READY;
        // From here on, a loadOnce unit refuses further loads.
        m_hasLoaded = true;
        ZenLog.print(getAdChannelName(), "[" + getAdUnitId() + "] loaded in " + loadTime + " ms.");
        // The manager hears of the load before any pending show is served.
        m_interstitialViewManager.onCacheSucceeded(getAdUnitId(), loadTime);

        if (m_interstitialViewManager.getHasAdShownWhenReady()) {
            int flag = m_interstitialViewManager.getFlag();
            // The pending request is cleared before the show, so it is served at most once, even
            // when that show fails.
            m_interstitialViewManager.unsetHasAdShownWhenReady();
            m_interstitialViewManager.unsetFlag();
            if (ZenAdManager.CanShowAdImmediately()) {
                showInterstitial(flag);
            } else {
                // The pending show is reported as failed, and the ad stays READY for a later show.
                ZenSDKAdChannel.Notify_OnAdFinished(getAdChannelName(), flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_FAILED);
                ZenInterstitialAdListener.onShowAdFailed(getAdChannelName(), flag);
            }
        }
    }

    /**
     * Every failure counts as a failed load, whatever state the unit is in.
     */
    public void interstitialFailedToLoad(String errorMsg) {
        ZenLog.print(getAdChannelName(), "[" + getAdUnitId() + "] failed to load: " + errorMsg);
        // INITIAL lets the strategy's next cacheInterstitial start a new load.
        m_adState = AD_STATE.AD_STATE_INITIAL;
        m_interstitialViewManager.onCacheFailed(getAdUnitId(), errorMsg);
    }

    /**
     * The state does not change here; the unit stays SHOWING until the dismiss.
     */
    public void interstitialShowSucceed() {
        ZenInterstitialAdListener.onAdShowSucceed(getAdChannelName(), getAdUnitId());
    }

    /**
     * Reported once per show: only a SHOWING unit goes back to INITIAL and tells the manager that
     * the ad was displayed; a second dismiss does nothing.
     */
    public void interstitialDidDismiss() {
        if (m_adState != AD_STATE.AD_STATE_SHOWING) {
            return;
        }

        // The unit goes to INITIAL, not READY, because the shown ad is used up and a new load is
        // needed.
        m_adState = AD_STATE.AD_STATE_INITIAL;
        m_interstitialViewManager.onAdDisplayed(getAdUnitId(), m_flag);
    }

    /**
     * The close time is counted from the show; the show timestamp outlives the dismiss for it.
     */
    public void interstitialClosed() {
        int closeTime = (int) (System.currentTimeMillis() - m_showTimestamp);
        ZenInterstitialAdListener.onAdClosed(getAdChannelName(), getAdUnitId(), closeTime);
    }

    public void interstitialDidClick() {
        // Milliseconds from the show to the click.
        int clickTime = (int) (System.currentTimeMillis() - m_showTimestamp);
        ZenInterstitialAdListener.onClickAd(getAdChannelName(), getAdUnitId(), clickTime);
    }
}
