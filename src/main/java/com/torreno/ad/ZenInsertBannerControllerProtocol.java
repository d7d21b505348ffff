package com.torreno.ad;

import android.app.Activity;

/**
 * What ZenSDK needs to set up the banner units of a channel.
 */
public interface ZenInsertBannerControllerProtocol {
    /**
     * Adds one banner unit of the channel with its priority.
     */
    void insertBannerController(Activity activity, String adUnitId, int priority);
}
