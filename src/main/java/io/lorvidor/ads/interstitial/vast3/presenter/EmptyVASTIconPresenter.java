package io.lorvidor.ads.interstitial.vast3.presenter;

/**
 * A custom null object class for {@link VASTIconPresenter}.
 */
public class EmptyVASTIconPresenter implements VASTIconPresenter {
    /**
     * Does nothing; callers may still pair load, show and hide calls freely.
     */
    @Override
    public void loadIcon() {
    }

    @Override
    public void showIcon() {
    }

    @Override
    public void hideIcon() {
    }
}
