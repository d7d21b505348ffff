package com.brilano.ad;

/**
 * Loads every unit in parallel and reloads a single unit when it is displayed or fails to cache.
 */
class AdCacheAsynchronouslyStrategy extends AdCacheStrategy {
	public AdCacheAsynchronouslyStrategy(
			InterstitialViewManager interstitialViewManager) {
		super(interstitialViewManager);
	}
	
	@Override
	public void cache() {
		m_interstitialViewManager.visitData(m_dataItemCacher);
	}
	
	@Override
	public void onAdFailedToDisplay(String adChannelName) {
		return;
	}
	
	@Override
	public void onAdDisplayed(String adChannelName) {
		// The argument is passed on as the key of the unit to reload; the parameter name is left
		// as it stands.
		m_interstitialViewManager.visitDataItem(adChannelName, m_dataItemCacher);
	}
	
	@Override
	public void onCacheSucceeded(String adChannelName) {
		return;
	}
	
	@Override
	public void onCacheFailed(String adChannelName) {
		m_interstitialViewManager.visitDataItem(adChannelName, m_dataItemCacher);
	}
}
