package com.brilano.ad;

/**
 * Starts with index 0 and goes on to the next unit on failure; reloads start only after a display,
 * not after a failed display.
 */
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
	public void onAdFailedToDisplay(String adChannelName) {
		return;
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
		m_interstitialViewManager.visitNextDataItem(adChannelName, m_dataItemCacher);
	}
}
