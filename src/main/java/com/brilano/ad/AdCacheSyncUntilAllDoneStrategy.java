/*
 * Caching strategy that loads units one after another: it starts with item 0 and, on each success
 * or failure, moves to the next initial unit. A display restarts loading from the displayed unit
 * only in one case, and a failed display does nothing. The initial-state count is recomputed by a
 * visiting counter each time it is needed.
 */
package com.brilano.ad;

class AdCacheSyncUntilAllDoneStrategy extends AdCacheStrategy {
	public AdCacheSyncUntilAllDoneStrategy(
			InterstitialViewManager interstitialViewManager) {
		super(interstitialViewManager);
	}
	
	@Override
	public void cache() {
		// begin caching
		m_interstitialViewManager.visitDataItem(0, m_dataItemCacher);
	}
	
	@Override
	public void onAdFailedToDisplay(String adUnitId) {
		return;
	}
	
	@Override
	public void onAdDisplayed(String adUnitId) {
		// continue caching
		if (getNumberOfAdUnitsInStateInitial() == 1) {
			m_interstitialViewManager.visitDataItem(adUnitId, m_dataItemCacher);
		}
	}
	
	@Override
	public void onCacheSucceeded(String adUnitId) {
		// After a success the chain continues only while at least one initial unit remains; at
		// zero it stops.
		if (getNumberOfAdUnitsInStateInitial() > 0) {
			m_interstitialViewManager.visitNextInitialDataItem(adUnitId, m_dataItemCacher);
		}
	}
	
	@Override
	public void onCacheFailed(String adUnitId) {
		// A failure always moves on to the next initial unit, with no count check and no retry of
		// the failed one.
		m_interstitialViewManager.visitNextInitialDataItem(adUnitId, m_dataItemCacher);
	}
	
	private int getNumberOfAdUnitsInStateInitial() {
		// Each item that visitInitialData hands over adds one, so with two initial units the
		// result is 2.
		class NumberOfAdUnitsInStateInitial implements InterstitialViewManager.DataItemVisitor {
			public int getValue() {
				return m_value;
			}
			private int m_value = 0;

			@Override
			public void visitDataItem(InterstitialViewItem theItem) {
				++m_value;
			}
		}
		
		NumberOfAdUnitsInStateInitial count = new NumberOfAdUnitsInStateInitial();
		m_interstitialViewManager.visitInitialData(count);
		return count.getValue();
	}
}
