/*
 * Sets up an interstitial channel whose placements are each wrapped in an
 * AolInterstitialViewController and ranked by priority in the InterstitialViewManager inherited
 * from ZenAdChannelBase. Both constructors put the site id on the shared ZenAdManager. The second
 * constructor also adds a slot name, which prefixes the channel name, and a loadOnce setting,
 * which is handed to every controller.
 */
package com.brilano.ad;

import android.content.Context;

import com.torreno.ad.AolInterstitialViewController;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

/**
 * Defines AOL side with floors.
 */
public class ZenAdChannelAolWithFloors extends ZenAdChannelBase {

    /**
     * The empty slot name leaves the channel name unprefixed, and loadOnce is false.
     */
    public ZenAdChannelAolWithFloors(final String siteId) {
        super("", ZenConstants.getAdChannelNameAolWithFloors(), false);
        ZenAdManager.getInstance().setAolSiteId(siteId);
    }

    public ZenAdChannelAolWithFloors(final String siteId, final String slotName, final boolean loadOnce) {
        super(slotName, ZenConstants.getAdChannelNameAolWithFloors(), loadOnce);
        ZenAdManager.getInstance().setAolSiteId(siteId);
    }

    @Override
    public void insertInterstitialController(final Context context,
                                             final String adUnitId,
                                             final int delayToNextCache,
                                             final int tryCacheTimes,
                                             final int priority) {
        ZenLog.print(getChannelName(), "aol placement [" + adUnitId + "] (delayToNextCache [" + delayToNextCache + "], tryCacheTimes [" + tryCacheTimes + "]) with the priority " + priority + " is inserted.");
        // The controller gets the same manager it is inserted into, so it can report its load
        // state back to the manager that picks among controllers.
        super.insertInterstitialViewManager(new AolInterstitialViewController(context, adUnitId, delayToNextCache, tryCacheTimes, super.getInterstitialViewManager(), m_loadOnce), priority);
    }

    @Override
    public String getInvalidAdUnitId() {
        // The id returned here is what the base class reports when a show failure is forwarded to
        // the manager.
        return ZenConstants.getInvalidAolPlacementId();
    }

    @Override
    public String getChannelName() {
        return getChannelNameImpl(ZenConstants.getAdChannelNameAolWithFloors());
    }
}
