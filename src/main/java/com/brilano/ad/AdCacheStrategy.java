/*
 * Abstract base of the ad caching strategies. It holds the interstitial manager and a shared
 * visitor that subclasses pass to the manager's visit methods, with the manager choosing which
 * items are visited. Subclasses decide when to cache through five callbacks: start, display,
 * failed display, load success and load failure.
 */
package com.brilano.ad;

import com.torreno.ad.InterstitialViewController;
import com.brilano.zensdk.ZenLog;

abstract class AdCacheStrategy {
	protected AdCacheStrategy(InterstitialViewManager interstitialViewManager) {
		m_interstitialViewManager = interstitialViewManager;
	}
	
	public abstract void onAdDisplayed(String adUnitId);
	public abstract void onAdFailedToDisplay(String adUnitId);
	public abstract void onCacheSucceeded(String adUnitId);
	public abstract void onCacheFailed(String adUnitId);
	public abstract void cache();
	
	/**
	 * Set once by the constructor. Every subclass reaches the ad units only through this manager.
	 */
	protected InterstitialViewManager m_interstitialViewManager = null;
	
	/**
	 * Shared visitor that subclasses hand to the manager to start loading whichever items it
	 * visits.
	 */
	protected InterstitialViewManager.DataItemVisitor m_dataItemCacher = new InterstitialViewManager.DataItemVisitor() {
		@Override
		public void visitDataItem(InterstitialViewItem theItem) {
			InterstitialViewController controller = theItem.getController();
			// Only units in the initial state are loaded; units in any other state are skipped.
			// This lets strategies visit all units, or revisit one, without issuing a second load
			// request for a unit that is not in the initial state.
			if (controller.isInStateInitial()) {
				ZenLog.print(controller.getAdChannelName(), "ad unit (unit id: " + controller.getAdUnitId() + ", priority: " + theItem.getPriority() + ") will be loaded.");
				controller.cacheInterstitial();
			}
		}
	};
}
