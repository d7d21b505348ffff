/*
 * Builds AdMob rewarded-video items from their configs, adds them to the channel's list in
 * priority order, and passes the activity's pause, resume and destroy on to each item in that
 * list.
 */
package com.torreno.adNew.rewardvideo;

import android.app.Activity;

import com.torreno.adNew.util.AdLog;
import com.brilano.zensdk.ZenConstants;

/**
 * The AdMob rewarded-video channel. The activity's pause/resume/destroy reach every item, as the
 * AdMob SDK wants.
 */
public class AdRvChannelAdmob extends AdRvChannelBase {
    private final String TAG = "Ad_Rv_Channel_Admob";

    @Override
    public String getChannelName() {
        return ZenConstants.getAdChannelNameAdmob();
    }

    /**
     * The item starts loading as soon as it is made.
     */
    public void insertAdRvItem(Activity activity, AdRvItemConfig config) {
        // Every setting of the item comes from the config; the channel itself is also handed to
        // the item.
        AdRvItemAdmob item = new AdRvItemAdmob(activity,
                config.getUnitId(),
                config.getPriority(),
                this,
                config.getDelaytoNextCache(),
                config.getTryCacheTimes(),
                config.getExpireTime());

        // insertByPriority returns the position the item was placed at, and that position is used
        // here only in the log line.
        int i = insertByPriority(item);
        AdLog.print(TAG, "Admob rv unit [" + item.getUnitId() + "] with priority " + item.getPriority() + " is inserted at " + i);
    }

    @Override
    public void onPause() {
        // Items are visited in list order, which is priority order.
        for (AdRvItemBase item : m_adRvItemArray) {
            item.onPause();
        }
    }

    @Override
    public void onResume() {
        for (AdRvItemBase item : m_adRvItemArray) {
            item.onResume();
        }
    }

    @Override
    public void onDestroy() {
        for (AdRvItemBase item : m_adRvItemArray) {
            item.onDestroy();
        }
    }
}
