package io.lorvidor.ads.interstitial.vast3.presenter;

/**
 * A custom null object class for {@link VASTCompanionAdPresenter}.
 */
public class EmptyVASTCompanionAdPresenter implements VASTCompanionAdPresenter {
    /**
     * Does nothing, so callers can invoke it without checking whether a companion ad exists.
     */
    @Override
    public void loadCompanionAd() {
    }

    @Override
    public void showCompanionAd() {
    }
}
