package com.brilano.ad;

/**
 * Walks the units in order from index 0 and stops at the first success; a display outcome starts
 * the round again.
 */
class AdCacheSynchronouslyOnceRoundStrategy extends AdCacheStrategy {
	public AdCacheSynchronouslyOnceRoundStrategy(InterstitialViewManager interstitialViewManager) {
		super(interstitialViewManager);
	}
	
	@Override
	public void cache() {
		m_interstitialViewManager.visitDataItem(0, m_dataItemCacher);
	}
	
	@Override
	public void onAdFailedToDisplay(String adChannelName) {
		cache();
	}
	
	@Override
	public void onAdDisplayed(String adChannelName) {
		cache();
	}
	
	@Override
	public void onCacheSucceeded(String adChannelName) {
		return;
	}
	
	@Override
	public void onCacheFailed(String adChannelName) {
		// A failure moves to the next unit in linear order, so the round ends after the last unit.
		m_interstitialViewManager.visitNextDataItemLinearly(adChannelName, m_dataItemCacher);
	}
}
