/*
 * Caching strategy that, when started and again after every display or failed display, passes the
 * shared cacher to visitInitialData so units in the initial state start loading.
 */
package com.brilano.ad;

class AdCacheAsyncOnceAsWholeStrategy extends AdCacheStrategy {
	public AdCacheAsyncOnceAsWholeStrategy(
			InterstitialViewManager interstitialViewManager) {
		super(interstitialViewManager);
	}
	
	@Override
	public void cache() {
		m_interstitialViewManager.visitInitialData(m_dataItemCacher);
	}
	
	@Override
	public void onAdFailedToDisplay(String adUnitId) {
		cache();
	}
	
	@Override
	public void onAdDisplayed(String adUnitId) {
		cache();
	}
	
	/**
	 * Load results are ignored, so a failed unit stays as it is until the next display event
	 * starts a new pass.
	 */
	@Override
	public void onCacheSucceeded(String adUnitId) {
		return;
	}
	
	@Override
	public void onCacheFailed(String adUnitId) {
		return;
	}
}
