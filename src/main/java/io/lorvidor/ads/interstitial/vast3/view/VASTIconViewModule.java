package io.lorvidor.ads.interstitial.vast3.view;

import android.support.annotation.Nullable;

/**
 * Icon view contract: load the HTML with its size, show or hide it, and report clicks to a
 * listener.
 */
public interface VASTIconViewModule {
    /*
     * Interfaces
     */

    /**
     * The callback that an icon view module will use to notify when certain events occur.
     */
    interface Listener {
        /**
         * url is the link the icon HTML tried to open, or null when the view itself was tapped.
         */
        void onIconClicked(@Nullable String url);
    }

    /*
     * Public API
     */

    /**
     * Registers a listener to receive callbacks from this icon view module.
     *
     * @param listener a listener
     */
    void setListener(@Nullable final Listener listener);

    /**
     * Sets the icon contents.
     *
     * @param html the icon HTML
     * @param width the icon width
     * @param height the icon height
     */
    void loadIcon(@Nullable final String html, final int width, final int height);

    /**
     * Shows the icon.
     */
    void showIcon();

    /**
     * Hides the icon.
     */
    void hideIcon();
}
