/*
 * Caching strategy that starts from item 0 and, on each failure, moves to the next unit. A
 * successful display starts again from item 0, while a failed display or a success does nothing.
 */
package com.brilano.ad;

class AdCacheSynchronouslyStrategy extends AdCacheStrategy {
	public AdCacheSynchronouslyStrategy(
			InterstitialViewManager interstitialViewManager) {
		super(interstitialViewManager);
	}
	
	@Override
	public void cache() {
		m_interstitialViewManager.visitDataItem(0, m_dataItemCacher);
	}
	
	@Override
	public void onAdFailedToDisplay(String adUnitId) {
		return;
	}
	
	@Override
	public void onAdDisplayed(String adUnitId) {
		cache();
	}
	
	@Override
	public void onCacheSucceeded(String adUnitId) {
		return;
	}
	
	@Override
	public void onCacheFailed(String adUnitId) {
		// Only failures advance through the units. The manager chooses which item counts as the
		// next one.
		m_interstitialViewManager.visitNextDataItem(adUnitId, m_dataItemCacher);
	}
}
