package io.lorvidor.ads.interstitial.vast3.presenter;

/**
 * Presenter for an ad icon; a no-op implementation stands in when none applies.
 */
public interface VASTIconPresenter {
    /**
     * Loads a VAST icon if one is available.
     */
    void loadIcon();

    /**
     * Shows the icon.
     */
    void showIcon();

    /**
     * Hides the icon.
     */
    void hideIcon();
}
