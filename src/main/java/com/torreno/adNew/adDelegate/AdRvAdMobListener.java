/*
 * Adapts AdMob's rewarded-video listener callbacks onto one AdMob item's lifecycle methods,
 * forwarding each event only when an item was supplied. Started and completed events are ignored,
 * and leaving the application is reported to the item as a click.
 */
package com.torreno.adNew.adDelegate;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.torreno.adNew.rewardvideo.AdRvItemAdmob;
import com.torreno.adNew.util.AdLog;

public class AdRvAdMobListener implements RewardedVideoAdListener {

    /**
     * The item that receives every forwarded event; with null, every callback does nothing.
     */
    private AdRvItemAdmob m_item = null;

    public AdRvAdMobListener(AdRvItemAdmob item){
        m_item = item;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        if (m_item != null){
            m_item.onRewardedVideoLoaded();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        if (m_item != null){
            m_item.onRewardedVideoOpened();
        }
    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        AdLog.print("Ad_Rv_Item_Admob","Admob onRewardedVideoAdClosed callback!");
        if (m_item != null){
            m_item.onRewardedVideoClosed();
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        AdLog.print("Ad_Rv_Item_Admob","Admob onRewarded callback!");
        if (m_item != null){
            m_item.onRewarded(rewardItem);
        }
    }

    /**
     * AdMob has no separate click event here, so leaving the application stands in for a click.
     */
    @Override
    public void onRewardedVideoAdLeftApplication() {
        AdLog.print("Ad_Rv_Item_Admob","Admob onRewardedVideoAdLeftApplication callback!");
        if (m_item != null){
            m_item.onRewardedVideoClicked();
        }
    }

    /**
     * The raw AdMob error code is passed through unchanged for the item to log and reset on.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        if (m_item != null){
            m_item.onRewardedVideoFailedToLoad(errorCode);
        }
    }

    /**
     * Completion is not forwarded; the reward is reported through onRewarded instead.
     */
    @Override
    public void onRewardedVideoCompleted() {

    }
}
