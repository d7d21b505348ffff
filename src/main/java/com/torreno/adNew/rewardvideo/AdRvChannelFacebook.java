/*
 * Builds Facebook rewarded-video items from their configs and adds them to the channel's list in
 * priority order.
 */
package com.torreno.adNew.rewardvideo;

import android.app.Activity;

import com.torreno.adNew.util.AdLog;
import com.brilano.zensdk.ZenConstants;

/**
 * The Facebook rewarded-video channel.
 */
public class AdRvChannelFacebook extends AdRvChannelBase {
    private final String TAG = "Ad_Rv_Channel_Facebook";

    @Override
    public String getChannelName() {
        return ZenConstants.getAdChannelNameFacebook();
    }

    /**
     * The item starts loading as soon as it is made.
     */
    public void insertAdRvItem(Activity activity, AdRvItemConfig config) {
        AdRvItemFacebook item = new AdRvItemFacebook(activity,
                config.getUnitId(),
                config.getPriority(),
                this,
                config.getDelaytoNextCache(),
                config.getTryCacheTimes(),
                config.getExpireTime());

        // The position returned by insertByPriority is used here only in the log line.
        int i = insertByPriority(item);
        AdLog.print(TAG, "Facebook rv unit [" + item.getUnitId() + "] with priority " + item.getPriority() + " is inserted at " + i);
    }
}
