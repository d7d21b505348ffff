/*
 * Wraps one AdMob rewarded-video unit: the constructor obtains the SDK instance, installs a
 * listener that routes AdMob events back into this item, and starts loading at once. A load
 * request is issued only from the idle state; closing the ad resets the state and immediately
 * reloads. Readiness combines the READY state with the base expiry check, and a not-ready unit
 * whose last load request is over 30 seconds old is reset and reloaded.
 */
package com.torreno.adNew.rewardvideo;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.torreno.adNew.adDelegate.AdRvAdMobListener;
import com.torreno.adNew.util.AdLog;
import com.brilano.zensdk.ZenSDK;

public class AdRvItemAdmob extends AdRvItemBase {
    private RewardedVideoAd m_rewardVideo = null;

    public AdRvItemAdmob(Context context,
                         String unitId,
                         int priority,
                         AdRvChannelAdmob channel,
                         int delayToNextCache,
                         int tryCacheTimes,
                         int expireTime){
        super(context,unitId,priority,channel,delayToNextCache,tryCacheTimes,expireTime);
        TAG = "Ad_Rv_Item_Admob";

        // m_context was set by the superclass constructor, which must run first for this call to
        // have a context.
        m_rewardVideo = MobileAds.getRewardedVideoAdInstance(m_context);
        m_rewardVideo.setRewardedVideoAdListener(new AdRvAdMobListener(this));
        // Loading begins during construction, so load callbacks for this unit can arrive as soon
        // as it is built.
        cacheRewardVideo();
    }

    @Override
    public boolean isReady(){
        // A ready unit also passes the base class's expiry check.
        boolean result = (m_adState == AdRvState.AD_RV_STATE_READY) && super.isReady();
        AdLog.print(TAG,
                String.format("%s unit [%s] is %sready. This priority is %d. Current state is %s",
                        getItemName(), m_unitId, result ? "" : "not ",m_priority, AdRvState.getStateDescription(m_adState)));

        //Add handler to check if the ad loading is stuck; a showing ad is not reset
        if (result == false && m_adState != AdRvState.AD_RV_STATE_SHOWING
                && System.currentTimeMillis() - m_cacheCallTimestamp > 30*1000){
            ZenSDK.AsyncRunOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    resetAdState();
                    cacheRewardVideo();
                }
            },1);
        }
        return result;
    }

    @Override
    protected String getItemName(){
        return "Admob";
    }

    /**
     * Updated on every cacheRewardVideo call, even when no request is issued, and it is the
     * watchdog's reference point.
     */
    protected long m_cacheCallTimestamp = 0;

    @Override
    public void cacheRewardVideo(){
        // The base call stamps the cache time used for expiry and load-time measurement before the
        // state check.
        super.cacheRewardVideo();
        try {
            m_cacheCallTimestamp = System.currentTimeMillis();

            // Only an idle unit sends a request; calls while loading, ready or showing only
            // refresh the timestamps.
            if(m_adState == AdRvState.AD_RV_STATE_INITIAL){
                m_adState = AdRvState.AD_RV_STATE_LOADING;

                AdRequest adRequest = new AdRequest.Builder().build();

                m_rewardVideo.loadAd(m_unitId, adRequest);
                m_adRvChannel.onCacheStarted(this);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showRewardVideo(){
        // The SDK's own loaded flag decides whether to show, rather than m_adState.
        if(m_rewardVideo.isLoaded()){
            // The base call switches the state to SHOWING and reports the show before the SDK
            // displays the ad.
            super.showRewardVideo();
            m_rewardVideo.show();
        }else{
            AdLog.print(TAG,
                    String.format("Error! %s unit [%s] is not ready in show reward video.",getItemName(), m_unitId));
            // If the SDK reports nothing loaded, the unit is returned to idle so a later cache
            // call can reload it, and the channel hears that the display failed.
            resetAdState();
            m_adRvChannel.onAdFailedToDisplay(this);
        }
    }

    @Override
    public void onResume() {
        m_rewardVideo.resume(m_context);
    }

    @Override
    public void onPause() {
        m_rewardVideo.pause(m_context);
    }

    @Override
    public void onDestroy() {
        m_rewardVideo.destroy(m_context);
    }

    @Override
    public void onRewardedVideoLoaded() {
        super.onRewardedVideoLoaded();
    }

    @Override
    public void onRewardedVideoFailedToLoad(int errorCode) {
        super.onRewardedVideoFailedToLoad(errorCode);
    }

    @Override
    public void onRewardedVideoClosed() {
        super.onRewardedVideoClosed();
        // The base close handler has returned the unit to idle, so this call issues a fresh load
        // request right away.
        cacheRewardVideo();
    }

    /**
     * AdMob's reward event: the reward type and amount are taken from the SDK item and passed to
     * the channel as the finished event.
     */
    public void onRewarded(RewardItem item) {
        AdLog.print(TAG, String.format("%s unit [%s] has been closed. Current state is %s",
                getItemName(), m_unitId, AdRvState.getStateDescription(m_adState)));

        String rewardName = item.getType();
        int rewardAmount = item.getAmount();
        AdLog.print(TAG,
                String.format("%s unit [%s] data is rewardName = %s, rewardAmount = %d",
                        getItemName(), m_unitId, rewardName, rewardAmount));
        m_adRvChannel.onRewardedVideoFinished(this, rewardName, rewardAmount);
    }
}
