/*
 * Caching strategy that visits one unit per timer tick on the UI thread and cycles through all
 * units for a set number of rounds, or until a load succeeds. Each tick runs cacheImpl, which
 * visits the current index, advances it, counts a round on wraparound, and schedules the next tick
 * while rounds remain. A display or failed display restarts the cycle only after the previous
 * cycle has finished. For example, with 3 units, 2 rounds and a 5 second interval, units
 * 0,1,2,0,1,2 are visited at 5 to 30 seconds and then the cycle stops.
 */
package com.brilano.ad;

import com.brilano.zensdk.ZenSDK;

class AdCacheWithConfigStrategy extends AdCacheStrategy {
	public AdCacheWithConfigStrategy(InterstitialViewManager interstitialViewManager) {
		super(interstitialViewManager);
		
	}
	
	@Override
	public void cache() {
		delayCaching();
	}
	
	@Override
	public void onAdFailedToDisplay(String adUnitId) {
		cacheAgain();
	}
	
	@Override
	public void onAdDisplayed(String adUnitId) {
		cacheAgain();
	}
	
	@Override
	public void onCacheSucceeded(String adUnitId) {
		// This flag is read at the next tick, which then returns without visiting or scheduling,
		// so a success between ticks ends the cycle.
		m_cached = true;
	}
	
	/**
	 * A failure needs no handling here, because the next tick is already scheduled and tries the
	 * next unit.
	 */
	@Override
	public void onCacheFailed(String adUnitId) {
		
	}
	
	private void cacheImpl() {
		// Once a unit has loaded, the cycle stops here and stays stopped until cacheAgain resets
		// the flag.
		if (m_cached) {
			return;
		}
		
		m_interstitialViewManager.visitDataItem(m_currentAdUnitIndex, m_dataItemCacher);
		// the next index
		int adUnitNum = m_interstitialViewManager.getDataItemCount();
		++m_currentAdUnitIndex;
		// When the index wraps, a round is counted. With 3 units, index 2 becomes 3, which is
		// reset to 0, and the round number goes up by one.
		if (m_currentAdUnitIndex == adUnitNum) {
			m_currentAdUnitIndex = 0;
			++m_currentAdCacheRoundNum;
		}
		
		int adCacheRoundNum = m_interstitialViewManager.getCacheRoundNum();
		// When the last round is done, no further tick is scheduled.
		if (m_currentAdCacheRoundNum >= adCacheRoundNum) {
			return;
		}
		
		delayCaching();
	}
	
	private void delayCaching() {
		ZenSDK.AsyncRunOnUiThreadDelayed(new Runnable() {
			public void run() {
				cacheImpl();
			}
		}, m_interstitialViewManager.getCacheInterval() * 1000L);
	}
	
	private void cacheAgain() {
		int adCacheRoundNum = m_interstitialViewManager.getCacheRoundNum();
		// True only when the last cycle has ended, either by a success or by running out of
		// rounds. While a cycle is still running, a tick is pending, so returning here avoids
		// starting a second timer chain.
		boolean isUninitialized = (m_cached || m_currentAdCacheRoundNum >= adCacheRoundNum) ? true : false;
		if (!isUninitialized) {
			return;
		}
		
		m_currentAdUnitIndex = 0;
		m_currentAdCacheRoundNum = 0;
		m_cached = false;
		delayCaching();
	}
	
	/**
	 * Index of the unit the next tick will visit; it wraps back to 0 after the last unit.
	 */
	private int m_currentAdUnitIndex = 0;
	private int m_currentAdCacheRoundNum = 0;
	private boolean m_cached = false;
}
