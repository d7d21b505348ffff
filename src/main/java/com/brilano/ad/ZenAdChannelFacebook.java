/*
 * Sets up an interstitial channel that wraps each Facebook placement in a
 * FacebookInterstitialViewController and inserts it by priority into the InterstitialViewManager
 * inherited from ZenAdChannelBase. The optional slot name prefixes the channel name, and loadOnce
 * is passed on to every controller.
 */
package com.brilano.ad;

import android.content.Context;

import com.torreno.ad.FacebookInterstitialViewController;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

/**
 * Defines Facebook side.
 */
public class ZenAdChannelFacebook extends ZenAdChannelBase {

    /**
     * The empty slot name gives an unprefixed name and accepts show failures from any slot.
     */
    public ZenAdChannelFacebook() {
        super("", ZenConstants.getAdChannelNameFacebook(), false);
    }

    public ZenAdChannelFacebook(final String slotName, final boolean loadOnce) {
        super(slotName, ZenConstants.getAdChannelNameFacebook(), loadOnce);
    }

    @Override
    public void insertInterstitialController(final Context context,
                                             final String adUnitId,
                                             final int delayToNextCache,
                                             final int tryCacheTimes,
                                             final int priority) {
        ZenLog.print(getChannelName(), "facebook placement [" + adUnitId + "] (delayToNextCache [" + delayToNextCache + "], tryCacheTimes [" + tryCacheTimes + "]) with the priority " + priority + " is inserted.");
        // The controller receives the manager it is inserted into, together with this channel's
        // loadOnce value.
        super.insertInterstitialViewManager(new FacebookInterstitialViewController(context, adUnitId, delayToNextCache, tryCacheTimes, super.getInterstitialViewManager(), m_loadOnce), priority);
    }

    @Override
    public String getInvalidAdUnitId() {
        // Used by the base class as the unit id when a show failure is forwarded.
        return ZenConstants.getInvalidFacebookPlacementId();
    }

    @Override
    public String getChannelName() {
        return getChannelNameImpl(ZenConstants.getAdChannelNameFacebook());
    }
}
