/*
 * Sets up an interstitial channel that wraps each placement in a MaxInterstitialViewController and
 * inserts it by priority into the InterstitialViewManager inherited from ZenAdChannelBase. The
 * only constructor leaves the slot name empty and loadOnce false. Because of this, the channel
 * name carries no prefix and every controller receives loadOnce false.
 */
package com.brilano.ad;

import android.app.Activity;
import android.content.Context;

import com.torreno.ad.MaxInterstitialViewController;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

/**
 * Defines Max side.
 */
public class ZenAdChannelMax extends ZenAdChannelBase {
    private static final String TAG = "ZenAdChannelMax";

    public ZenAdChannelMax(final Activity activity, final String appId) {
        super("", ZenConstants.getAdChannelNameMax(), false);
        ZenLog.print(TAG, "init Channel Max!!");
    }

    @Override
    public void insertInterstitialController(final Context context,
                                             final String adUnitId,
                                             final int delayToNextCache,
                                             final int tryCacheTimes,
                                             final int priority) {
        ZenLog.print(getChannelName(), "Max placement [" + adUnitId + "] (delayToNextCache [" + delayToNextCache + "], tryCacheTimes [" + tryCacheTimes + "]) with the priority " + priority + " is inserted.");
        // The controller receives the manager it is inserted into and this channel's loadOnce
        // value, which is false here.
        super.insertInterstitialViewManager(new MaxInterstitialViewController(context, adUnitId, delayToNextCache, tryCacheTimes, super.getInterstitialViewManager(), m_loadOnce), priority);
    }

    @Override
    public String getInvalidAdUnitId() {
        // Returns the generic invalid id rather than a channel-specific one. The base class uses
        // it when forwarding show failures.
        return ZenConstants.getInvalidAdUnitId();
    }

    @Override
    public String getChannelName() {
        return getChannelNameImpl(ZenConstants.getAdChannelNameMax());
    }
}
