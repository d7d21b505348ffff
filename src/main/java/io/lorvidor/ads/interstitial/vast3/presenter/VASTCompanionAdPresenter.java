package io.lorvidor.ads.interstitial.vast3.presenter;

/**
 * Presenter for a companion ad; a no-op implementation stands in when none applies.
 */
public interface VASTCompanionAdPresenter {
    /**
     * Loads the companion ad if one is available.
     */
    void loadCompanionAd();

    /**
     * Shows the companion ad.
     */
    void showCompanionAd();
}
