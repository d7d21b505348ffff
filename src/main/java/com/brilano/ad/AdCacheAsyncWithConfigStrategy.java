/*
 * Caching strategy that starts loading the initial units together and retries each failed unit on
 * its own, after a delay, up to a limit set on its controller. Every display or failed display
 * first clears the try counters of units that are initial or loading, then starts a new pass. A
 * success clears that unit's counter. Each failure raises the counter and, while it is below the
 * limit, schedules a delayed retry on the UI thread.
 */
package com.brilano.ad;

import com.torreno.ad.InterstitialViewController;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

class AdCacheAsyncWithConfigStrategy extends AdCacheStrategy {
	public AdCacheAsyncWithConfigStrategy(InterstitialViewManager interstitialViewManager) {
		super(interstitialViewManager);
		
	}
	
	@Override
	public void cache() {
		// The cacher skips units that are not in the initial state, so units still loading or
		// already loaded are left alone.
		m_interstitialViewManager.visitInitialData(m_dataItemCacher);
	}
	
	@Override
	public void onAdFailedToDisplay(String adUnitId) {
		// a new attempt is starting cache
		resetConfigOfInitialOrLoadingAdUnits();
		cache();
	}
	
	@Override
	public void onAdDisplayed(String adUnitId) {
		// a new attempt is starting cache
		resetConfigOfInitialOrLoadingAdUnits();
		cache();
	}
	
	@Override
	public void onCacheSucceeded(String adUnitId) {
		// Only the unit that succeeded is reset, so its next failure starts counting from zero
		// again.
		m_interstitialViewManager.visitDataItem(adUnitId, new InterstitialViewManager.DataItemVisitor() {
			@Override
			public void visitDataItem(InterstitialViewItem theItem) {
				InterstitialViewController controller = theItem.getController();
				// reset the times of trying to cache
				controller.resetCurrentTryCacheTimes();
			}
		});
	}
	
	@Override
	public void onCacheFailed(final String adUnitId) {
		// The field is copied to a final local so the delayed Runnable below can capture it.
		final InterstitialViewManager.DataItemVisitor dataItemCacher = m_dataItemCacher;
		m_interstitialViewManager.visitDataItem(adUnitId, new InterstitialViewManager.DataItemVisitor() {
			@Override
			public void visitDataItem(final InterstitialViewItem theItem) {
				InterstitialViewController controller = theItem.getController();
				// record the times of trying to cache
				controller.increaseCurrentTryCacheTimes();
				// This local shadows the parameter; the id is read back from the controller and is
				// used only in the log lines.
				String adUnitId = controller.getAdUnitId();
				int currentCacheTimes = controller.getCurrentTryCacheTimes();
				int maxCacheTimes = controller.getTryCacheTimes();
				ZenLog.print(m_interstitialViewManager.getAdChannelName(), "[" + adUnitId + "] the maximum times of trying to cache ad is " + maxCacheTimes + ", and the current times of trying to cache ad is " + currentCacheTimes + ".");
				
				// The counter is raised before this check. With a limit of 3, the first and second
				// failures each schedule a retry and the third does not, so a unit is tried at
				// most 3 times per pass. A limit of 0 or less never schedules a retry.
				if (currentCacheTimes < maxCacheTimes) {
					Runnable runnable = new Runnable() {
						public void run() {
							// async
							dataItemCacher.visitDataItem(theItem);
						}
					};
					
					// The delay is in seconds. It is widened to long before it is multiplied by
					// 1000, so large values do not overflow int; 5 seconds becomes 5000 ms.
					int numberOfSeconds = controller.getDelayToNextCache();
					ZenSDK.AsyncRunOnUiThreadDelayed(runnable, (long)numberOfSeconds * 1000);
					ZenLog.print(m_interstitialViewManager.getAdChannelName(), "the ad unit [" + adUnitId + "] will be cached in " + numberOfSeconds + " seconds.");
				}
			}
		});
	}
	
	/**
	 * Reached only from the display callbacks, just before cache(). The counters are cleared so
	 * the new pass gets the full number of retries.
	 */
	private void resetConfigOfInitialOrLoadingAdUnits() {
		m_interstitialViewManager.visitInitialOrLoadingData(new InterstitialViewManager.DataItemVisitor() {
			@Override
			public void visitDataItem(InterstitialViewItem theItem) {
				InterstitialViewController controller = theItem.getController();
				// reset the times of trying to cache
				controller.resetCurrentTryCacheTimes();
			}
		});
	}
}
