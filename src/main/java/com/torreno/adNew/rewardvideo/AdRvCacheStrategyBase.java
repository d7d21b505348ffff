package com.torreno.adNew.rewardvideo;

/**
 * Base of the policies that decide when the items of one rewarded-video channel load.
 */
public abstract class AdRvCacheStrategyBase {
    /**
     * The channel whose items this strategy loads; it is fixed at construction.
     */
    protected AdRvChannelBase m_adRvChannel = null;

    public AdRvCacheStrategyBase(AdRvChannelBase channel) {
        m_adRvChannel = channel;
    }

    /**
     * Starts loads. The on* methods receive each item's results.
     */
    public abstract void cacheRewardVideo();
    public abstract void onCacheSucceeded(AdRvItemBase theItem);
    public abstract void onCacheFailed(AdRvItemBase theItem);
    public abstract void onAdDisplayed(AdRvItemBase theItem);
    public abstract void onAdFailedToDisplay(AdRvItemBase theItem);
}
