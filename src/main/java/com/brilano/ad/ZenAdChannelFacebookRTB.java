/*
 * Sets up an interstitial channel that wraps each Facebook RTB placement in a
 * FacebookRTBInterstitialViewController ranked by priority in the InterstitialViewManager
 * inherited from ZenAdChannelBase. Each controller receives the app id and range from this
 * channel, together with the loadOnce setting. Only the two-argument constructor with fbAdxAppId
 * sets the app id and range. The slot-name constructor sets the prefix and loadOnce instead, and
 * leaves the defaults.
 */
package com.brilano.ad;

import android.content.Context;

import com.torreno.ad.FacebookRTBInterstitialViewController;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

/**
 * Defines Facebook RTB side.
 */
public class ZenAdChannelFacebookRTB extends ZenAdChannelBase {
    /**
     * Stays null, and mRange stays -1, unless the (fbAdxAppId, range) constructor is used. These
     * defaults are still passed to every controller.
     */
    private String mFacebookAppId = null;
    private int mRange = -1;

    public ZenAdChannelFacebookRTB() {
        super("", ZenConstants.getAdChannelNameFBRTB(), false);
    }

    /**
     * This constructor has no slot prefix and uses loadOnce false.
     */
    public ZenAdChannelFacebookRTB(final String fbAdxAppId, final int range) {
        super("", ZenConstants.getAdChannelNameFBRTB(), false);
        mFacebookAppId = fbAdxAppId;
        mRange = range;
    }

    public ZenAdChannelFacebookRTB(final String slotName, final boolean loadOnce) {
        super(slotName, ZenConstants.getAdChannelNameFBRTB(), loadOnce);
    }

    @Override
    public void insertInterstitialController(final Context context,
                                             final String adUnitId,
                                             final int delayToNextCache,
                                             final int tryCacheTimes,
                                             final int priority) {
        ZenLog.print(getChannelName(), "facebookRTB placement [" + adUnitId + "] (delayToNextCache [" + delayToNextCache + "], tryCacheTimes [" + tryCacheTimes + "]) with the priority " + priority + " is inserted.");
        // Every controller inserted by this channel shares the same app id and range values.
        super.insertInterstitialViewManager(new FacebookRTBInterstitialViewController(context, mFacebookAppId, adUnitId, delayToNextCache, tryCacheTimes, super.getInterstitialViewManager(), m_loadOnce, mRange), priority);
    }

    @Override
    public String getInvalidAdUnitId() {
        return ZenConstants.getInvalidFacebookRTBPlacementId();
    }

    @Override
    public String getChannelName() {
        return getChannelNameImpl(ZenConstants.getAdChannelNameFBRTB());
    }
}
