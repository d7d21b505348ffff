/*
 * Caching strategy that starts every unit at once and reloads a unit straight away when it is
 * displayed or fails to load, with no delay and no retry limit.
 */
package com.brilano.ad;

class AdCacheAsynchronouslyStrategy extends AdCacheStrategy {
	public AdCacheAsynchronouslyStrategy(
			InterstitialViewManager interstitialViewManager) {
		super(interstitialViewManager);
	}
	
	@Override
	public void cache() {
		// Visits every data item, but the cacher starts only the units that are in the initial
		// state.
		m_interstitialViewManager.visitData(m_dataItemCacher);
	}
	
	@Override
	public void onAdFailedToDisplay(String adUnitId) {
		return;
	}
	
	@Override
	public void onAdDisplayed(String adUnitId) {
		m_interstitialViewManager.visitDataItem(adUnitId, m_dataItemCacher);
	}
	
	@Override
	public void onCacheSucceeded(String adUnitId) {
		return;
	}
	
	@Override
	public void onCacheFailed(String adUnitId) {
		// The failed unit is asked to load again at once, so a unit that keeps failing keeps being
		// retried.
		m_interstitialViewManager.visitDataItem(adUnitId, m_dataItemCacher);
	}
}
