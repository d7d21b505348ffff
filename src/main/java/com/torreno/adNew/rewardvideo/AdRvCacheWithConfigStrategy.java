/*
 * Drives loading and retrying for the items of one channel. A caching pass gives each idle or
 * loading item a fresh retry budget and then asks each idle item to load. A success resets the
 * item's try count; a failure increments it and, while it stays below the item's limit, schedules
 * another load after the item's delay. Display events need no action here.
 */
package com.torreno.adNew.rewardvideo;

import com.torreno.adNew.util.AdLog;
import com.brilano.zensdk.ZenSDK;

public class AdRvCacheWithConfigStrategy extends AdRvCacheStrategyBase {
    public AdRvCacheWithConfigStrategy(AdRvChannelBase channel){
        super(channel);
    }

    @Override
    public void cacheRewardVideo(){
        try {
            // The counters are reset before loading so a fresh caching pass gives each unit its
            // full number of tries again.
            resetConfigOfInitialOrLoadingAdUnits();
            cache();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCacheSucceeded(final AdRvItemBase theItem) {
        if(theItem == null){
            return;
        }
        try {
            theItem.resetCurrentTryCacheTimes();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCacheFailed(final AdRvItemBase theItem) {
        if(theItem == null){
            return;
        }
        try {
            // Example: with 3 tries and a 5-second delay, the first and second failures leave
            // counts 1 and 2 and schedule retries 5000 ms later; the third leaves 3, no retry is
            // scheduled, and the item then counts as load failed.
            theItem.increaseCurrentTryCacheTimes();

            AdLog.print(m_adRvChannel.getChannelName(),"[" + theItem.getUnitId() + "] the maximum times of trying to cache ad is " + theItem.getTryCacheTimes() + ", and the current times of trying to cache ad is " + theItem.getCurrentTryCacheTimes() + ".");
            if(theItem.getCurrentTryCacheTimes() < theItem.getTryCacheTimes()){
                ZenSDK.AsyncRunOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The unit may have been loaded or reloaded during the delay, so only
                            // a unit that is still idle is asked to load again.
                            if(theItem.isInitial()){
                                theItem.cacheRewardVideo();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }, theItem.getDelayToNextCache() * 1000L);
                AdLog.print(m_adRvChannel.getChannelName(),"the ad unit [" + theItem.getUnitId() + "] will be cached in " + theItem.getDelayToNextCache() + " seconds.");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAdDisplayed(AdRvItemBase theItem) {

    }

    @Override
    public void onAdFailedToDisplay(AdRvItemBase theItem) {

    }

    private void resetConfigOfInitialOrLoadingAdUnits(){
        m_adRvChannel.visitArrayAllItem(new AdRvItemVisitor() {
            @Override
            public void visitItem(AdRvItemBase item) {
                try {
                    // Ready and showing units keep their counts; only idle or loading ones get a
                    // fresh budget.
                    if(item.isInitial() || item.isLoading()){
                        item.resetCurrentTryCacheTimes();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    private void cache(){
        m_adRvChannel.visitArrayAllItem(new AdRvItemVisitor() {
            @Override
            public void visitItem(AdRvItemBase item) {
                try {
                    if(item.isInitial()){
                        item.cacheRewardVideo();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

}
