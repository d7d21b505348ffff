/*
 * Adapts Facebook's rewarded-video listener onto one Facebook item, forwarding each SDK event to
 * the matching item method when an item was supplied. Facebook's impression log is treated as the
 * ad opening.
 */
package com.torreno.adNew.adDelegate;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;
import com.torreno.adNew.rewardvideo.AdRvItemFacebook;

public class AdRvFacebookListener implements RewardedVideoAdListener{
    /**
     * The item that receives every forwarded event; with null, every callback does nothing.
     */
    private AdRvItemFacebook m_item = null;

    public AdRvFacebookListener(AdRvItemFacebook item){
        m_item = item;
    }

    //only for Facebook
    @Override
    public void onError(Ad ad, AdError adError) {
        if (m_item != null){
            m_item.onError(ad, adError);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (m_item != null){
            m_item.onRewardedVideoLoaded();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        if (m_item != null){
            m_item.onRewardedVideoClicked();
        }
    }

    /**
     * Facebook reports no separate open event here, so the logged impression marks the moment the
     * ad opened and starts the show timer.
     */
    @Override
    public void onLoggingImpression(Ad ad) {
        if (m_item != null){
            m_item.onRewardedVideoOpened();
        }
    }

    /**
     * Unlike the AdMob listener, completion is forwarded to the item.
     */
    @Override
    public void onRewardedVideoCompleted() {
        if (m_item != null){
            m_item.onRewardedVideoCompleted();
        }
    }

    @Override
    public void onRewardedVideoClosed() {
        if (m_item != null){
            m_item.onRewardedVideoClosed();
        }
    }
}
