package io.lorvidor.ads.interstitial.vast3.view;

import android.support.annotation.Nullable;

/**
 * Companion ad view contract: load the HTML with its size, show it, and report clicks to a
 * listener.
 */
public interface VASTCompanionAdViewModule {
    /*
     * Interfaces
     */

    /**
     * The callback that a companion ad module will use to notify when certain events occur.
     */
    interface Listener {
        /**
         * url is the link the ad HTML tried to open, or null when the view itself was tapped.
         */
        void onCompanionAdClicked(@Nullable String url);
    }

    /*
     * Public API
     */

    /**
     * Registers a listener to receive callbacks from this companion ad module.
     *
     * @param listener a listener
     */
    void setListener(@Nullable Listener listener);

    /**
     * Sets the companion ad contents.
     *
     * @param html the companion ad HTML
     * @param width the companion ad width
     * @param height the companion ad height
     */
    void loadCompanionAd(@Nullable String html, int width, int height);

    /**
     * Shows the companion ad.
     */
    void showCompanionAd();
}
