package com.brilano.ad;

import android.app.Activity;

import com.torreno.ad.ZenInterstitialAdListener;
import com.torreno.ad.ZenShowAdProtocal;
import com.brilano.types.AD_CACHE_STATE;
import com.brilano.types.ZEN_AD_SHOW_RESULTS;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

import java.util.HashMap;

/**
 * A base class for the ad channels that don't support the floor price.
 */
public class ZenNonFloorAdChannelBase extends ZenSDKAdChannel implements ZenShowAdProtocal {

    /* meta-data */
    protected int  m_flag = ZenConstants.getInvalidAdFlag();
    protected boolean m_isShowWhenReady = false;
    protected AD_CACHE_STATE m_cacheState = AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
    protected long m_startCacheTimestamp = 0;
    protected long m_endCacheTimestamp = 0;
    protected Activity m_activity = null;



    protected ZenNonFloorAdChannelBase(Activity activity) {
        m_activity = activity;
    }


    /**** Start Abstract functions which have to been overridden. ****/
    @SuppressWarnings("static-access")
	@Override
    public String getChannelName() {
        ZenLog.print("ZenNonFloorAdChannelBase", "[Something Wrong] ZenNonFloorAdChannelBase.getChannelName should be implemented " +
                        "in the derived class.");
        return ZenConstants.getAdChannelNameBase();
    }

    /**
     * Override the function in the derived classes to provide the valid ad unit id for various
     * ad networks.
     */
    @SuppressWarnings("static-access")
    protected String getAdUnitId() {
        ZenLog.print(getChannelName(), "[Something Wrong] ZenNonFloorAdChannelBase.getAdUnitId should be " +
                "implemented in the derived class.");
        return ZenConstants.getInvalidAdUnitId();
    }

    /**
     * Override the function in the derived classes to provide the actual show ad logic.
     */
    protected void showAdImpl() {
        ZenLog.print(getChannelName(), "[Something Wrong] ZenNonFloorAdChannelBase.showAdImpl should be " +
                "implemented in the derived class.");
    }

    /**
     * Override the function in the derived classes if you want to load the ad from a 3rd-party
     * ad channel.
     */
    protected void loadAdImpl() {
        ZenLog.print(getChannelName(), "[Something Wrong] ZenNonFloorAdChannelBase.loadAdImpl should be " +
                "implemented in the derived class.");
    }


    /**
     * Showing interstitial ads in your own distribution channel isn't supported by these channels.
     */
    public final boolean isCrossPromoteSupported() {
        return false;
    }
    /**** End Abstract functions which have to been overridden. ****/


    protected final void onAdLoadedImpl() {
        ZenLog.print(getChannelName(), "succeeded in loading interstitial (ad unit id:["  + getAdUnitId()
                + "])");
        long curTimestamp = System.currentTimeMillis();
        m_cacheState = AD_CACHE_STATE.AD_CACHE_STATE_SUCCEEDED;
        // Elapsed load time in milliseconds, narrowed to int; e.g. start 1000 and now 3500 give
        // 2500. If m_startCacheTimestamp is 0 the result is the whole epoch time and overflows
        // int.
        int duration = (int)(curTimestamp - m_startCacheTimestamp);
        // Clearing the start marks the load as finished, so a later loadAd() records a fresh
        // start.
        m_startCacheTimestamp = 0;
        // Remembered so doOnShowAdImpl() and reloadOutOfDateAds() can measure how long the cached
        // ad has waited.
        m_endCacheTimestamp = curTimestamp;
        ZenAdUtils.doOnLoadAdSucceeded(getChannelName(), getAdUnitId(), duration);

        // A pending showAdWhenReady() request is served here once the load completes; the flag is
        // cleared first so a later load does not show again.
        if (m_isShowWhenReady)
        {
            m_isShowWhenReady = false;
            if (ZenAdManager.CanShowAdImmediately())
            {
                // show immediately
                showAdImpl();
                doOnShowAdImpl();
            }
            else
            {
                // the ad can't be shown right now, report error.
                Notify_OnAdFinished(getChannelName(), m_flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_FAILED);
                ZenInterstitialAdListener.onShowAdFailed(getChannelName(), m_flag);
                // The request is finished with a failure, so the flag is reset and a later
                // onClosedImpl() will not report a success for it.
                m_flag = ZenConstants.getInvalidAdFlag();
            }
        }
    }


    protected final void onLoadFailedImpl(String errorCode) {
        // Back to INITIAL so that loadAd() accepts the next load request; while CACHING, loadAd()
        // does nothing.
        m_cacheState = AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
        ZenLog.print(getChannelName(), "failed to load interstitial (unit id:["
                + getAdUnitId() + "], error:[" + errorCode + "])");
        ZenInterstitialAdListener.onLoadAdFailed(getChannelName(), getAdUnitId(), errorCode);
    }


    protected final void onShowFailedImpl() {
        // Resetting the state allows a reload; onShowAdFailed() calls loadAd(), which only starts
        // when the state is INITIAL.
        m_cacheState = AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
    }


    protected final void onClosedImpl() {
        m_cacheState = AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;

        // A close with no recorded request flag reports nothing and does not reload.
        if( m_flag == ZenConstants.getInvalidAdFlag() ) return;

        ZenInterstitialAdListener.onShowAdSucceeded(getChannelName(), m_flag, getAdUnitId(), null);

        Notify_OnAdFinished(getChannelName(), m_flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_SUCCEED);
        // The flag is cleared before reloading so a second close callback cannot report the same
        // show twice.
        m_flag = ZenConstants.getInvalidAdFlag();

        // reload the ad.
        loadAd();
    }

    protected final void onExpiredImpl() {
        m_cacheState = AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
    }


    protected final void onClickAdImpl() {
        // The click is always reported with the fixed value 999.
        ZenInterstitialAdListener.onClickAd(getChannelName(), getAdUnitId(), 999);
    }


    /**
     * [Override] ZEN's interstitial api.
     */
    public final void doShowAd(int flag) {
        showAd(flag);
    }


    /**
     * Return the invalid ad unit id to build the channel unit id map. To make
     * it simple, we have implemented the function in the base class so that you don't
     * need the override it in the derived class anymore. Beside the method is final,
     * because we don't recommend any override to it.
     */
    public final String getInvalidAdUnitId() {
        return ZenConstants.getInvalidAdUnitId();
    }

    /**
     * [Override]
     * Returns whether the channel has cached an ad. If you want to show the ad,
     * call showAd() method.
     */
    public final boolean isAdReady() {
        // Only the SUCCEEDED state counts as ready; CACHING and INITIAL both return false.
        return (m_cacheState == AD_CACHE_STATE.AD_CACHE_STATE_SUCCEEDED);
    }

    /**
     * [Override] Shows the ad in this ad channel immediately. The logic is as below:
     * 1. check [if isReady() == false], return.
     * 2. show the ad and record the request info [flag].
     */
    public final void showAd(int flag) {
        // With no cached ad the call does nothing: no callback and no load are triggered.
        if(m_cacheState == AD_CACHE_STATE.AD_CACHE_STATE_SUCCEEDED)
        {
            showAdImpl();
            doOnShowAdImpl();
            // The flag is stored after showing, so onClosedImpl() can report this request once the
            // ad closes.
            m_flag = flag;
        }
    }


    /**
     * [Override] Shows the ad when it is ready for display.
     * The expected logic is as below:
     * 1. record the request info [flag].
     * 2. check [if isReady() == true], show.
     * 3. else
     *     3.1 report onAdFinished(.., ZEN_AD_NOT_READY);
     *     3.2 set m_isShowWhenReady = true;
     *     3.3 try to load the ad.
     */
    public final void showAdWhenReady(int flag) {
        // The flag is stored before any branch, since onAdLoadedImpl() uses it later when the
        // pending show runs or fails.
        m_flag = flag;
        if (m_cacheState != AD_CACHE_STATE.AD_CACHE_STATE_SUCCEEDED) {
            // NOT_READY is reported at once, even though the ad may still be shown later after the
            // load completes.
            Notify_OnAdFinished(getChannelName(), flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_NOT_READY);
            m_isShowWhenReady = true;
            loadAd();
            return;
        }

        m_isShowWhenReady = false;
        showAdImpl();
        doOnShowAdImpl();
    }



    /**
     * [Override] Loads the ad from the channel. Sometimes, we may prefetch
     * ads and cache it. When the user chooses to show the ad, it doesn't show the
     * delay.
     */
    public final void loadAd() {
        // Loads start only from INITIAL, so repeated calls while CACHING or SUCCEEDED are ignored
        // and the start timestamp is not overwritten.
        if(m_cacheState == AD_CACHE_STATE.AD_CACHE_STATE_INITIAL)
        {
            m_cacheState = AD_CACHE_STATE.AD_CACHE_STATE_CACHING;
            // The timestamp is set before loadAdImpl() because a synchronous load callback reads
            // it to compute the duration.
            m_startCacheTimestamp = System.currentTimeMillis();
            loadAdImpl();
            
            ZenInterstitialAdListener.onTryLoadAd(getChannelName(), getAdUnitId());
        }
    }

    /**
     * [Override] Reloads the ad from the channel. If the ad seems to be broken or
     * expired, ZEN asks the channel to reload the ad.
     */
    public final void reloadAd() {
        // reset() forces the state back to INITIAL, otherwise loadAd() would skip a channel that
        // is SUCCEEDED or CACHING; it also drops any pending show request and flag.
        reset();
        loadAd();
    }

    /**
     * [Override] Cross promotion ads aren't supported here, so this always
     * reports onAdFinished(.., ZEN_AD_SHOW_FAILED).
     */
    public final void showCrossPromoteAd(int flag) {
        Notify_OnAdFinished(getChannelName(), flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_FAILED);
        ZenInterstitialAdListener.onShowAdFailed(getChannelName(), flag);
        return;
    }


    /**
     * [Override]
     * Reloads the ad because ZEN SDK fails to show the ad.
     */
    public final void onShowAdFailed(int flag) {
        loadAd();
    }

    /**
     * [Override]
     * Reloads the ad because ZEN SDK fails to show the ad.
     */
    public void onShowAdFailed(String channelName, int flag) {
        loadAd();
    }



    /*==================     Start: Privacy Framework     ===================*/
    public void grantConsent() {
        /* Over-write this function to let the individual ad channel do the job. */
    }

    public void revokeConsent() {
        /* Over-write this function to let the individual ad channel do the job. */
    }
    /*==================     End:   Privacy Framework     ===================*/


    /**
     * [Override] Return the channel's banner ad state; these channels have no banner, so NULL.
     */
    public final int[] queryBannerAdStateByChannel() {
        return null;
    }

    public boolean isBannerAdReady(){
        return false;
    }

    /**
     * [Override] Shows the banner from the ad channel.
     */
    public final void showBannerAd(boolean isTop, boolean isFull) {
    }

    /**
     * [Override] hides the banner from the ad channel.
     */
    public final void hideBannerAd() {
    }

    /**
     * [Override] sets the banner animation interval from the ad channel.
     */
    public final void setBannerAnimationInterval(int second) {
    }

    /**
     * [Override] sets the banner position.
     */
    public final void setBannerPosition(int position) {
    }

    /**
     * [Override] notifies the orientation change from the ad channel, e.g. set new delegate.
     */
    public final void onOrientationChanged() {
    }

    /**
     * [Override]
     Reloads those out-of-date ad, to make them deliver ad impression.
     * */
    public final void reloadOutOfDateAds(int expiredSeconds) {
        // Milliseconds since the last successful load, narrowed to int; e.g. with expiredSeconds
        // 30, a 31500 ms age gives 31 and triggers a reload.
        int duration = (int)(System.currentTimeMillis() - m_endCacheTimestamp);
        // m_endCacheTimestamp is 0 when no ad is cached or the ad was already shown, and those
        // cases are skipped.
        if (duration / 1000 > expiredSeconds && m_endCacheTimestamp > 0) {
            reloadAd();
            ZenAdUtils.onReloadOutOfDateAds(getChannelName(), getAdUnitId(), duration);
        }
    }

    public final HashMap<String, ZenShowAdProtocal> getLoadedAdUnits() {
        HashMap<String, ZenShowAdProtocal> loadedAdUnits = new HashMap<String, ZenShowAdProtocal>();

        // The map has at most one entry, keyed by this channel's ad unit id.
        if (isAdReady()) {
            loadedAdUnits.put(getAdUnitId(), this);
        }
        return loadedAdUnits;
    }


    /* resets the states */
    private final void reset() {

        m_flag  = ZenConstants.getInvalidAdFlag();
        m_isShowWhenReady = false;
        m_cacheState    = AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
        m_startCacheTimestamp = 0;
        m_endCacheTimestamp = 0;
    }


    /**
     * do some jobs when you show the ad in your own implementation.
     */
    protected final void doOnShowAdImpl() {

        // Time the ad waited in cache before being shown, in milliseconds; the end timestamp is
        // then cleared so a shown ad is not treated as out of date.
        int duration = (int)(System.currentTimeMillis() - m_endCacheTimestamp);
        m_endCacheTimestamp = 0;
        ZenAdUtils.doOnShowAd(getAdUnitId(), duration);
    }
}
