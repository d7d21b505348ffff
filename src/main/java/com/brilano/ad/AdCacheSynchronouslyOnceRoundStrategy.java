/*
 * Caching strategy that starts from item 0 and, on each failure, moves linearly to the next unit.
 * A success ends the round, and any display or failed display starts a new round from item 0.
 */
package com.brilano.ad;

class AdCacheSynchronouslyOnceRoundStrategy extends AdCacheStrategy {
	public AdCacheSynchronouslyOnceRoundStrategy(InterstitialViewManager interstitialViewManager) {
		super(interstitialViewManager);
	}
	
	@Override
	public void cache() {
		m_interstitialViewManager.visitDataItem(0, m_dataItemCacher);
	}
	
	@Override
	public void onAdFailedToDisplay(String adUnitId) {
		cache();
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
		// Only a failure advances the round. A success leaves it where it is until the next
		// display event calls cache() again.
		m_interstitialViewManager.visitNextDataItemLinearly(adUnitId, m_dataItemCacher);
	}
}
