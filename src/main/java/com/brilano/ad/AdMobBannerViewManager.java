/*
 * Picks which AdMob banner unit to show, from units kept in descending priority order. Whenever a
 * banner is needed, getBestController chooses the first unit that has loaded and asks every failed
 * unit to load again. Show, orientation change and load success each switch the current unit to
 * that choice, hiding the old one. The two orientation flags record whether a show request is
 * active; while either flag is true, a unit that loads later is shown automatically.
 */
package com.brilano.ad;

import com.torreno.ad.AdmobBannerViewController;
import com.brilano.zensdk.ZenLog;

import java.util.ArrayList;

public class AdMobBannerViewManager {
	private static final String TAG = "adchannel_admob";
	
	/**
	 * Finds the first item with a lower priority and inserts the new item before it. Items of
	 * equal priority therefore keep their insertion order. For example, inserting priority 3 into
	 * [5,3,3,1] gives [5,3,3,3(new),1].
	 */
	public void insertItem(AdmobBannerViewController newController, int newPriority) {
		AdmobBannerViewItem newItem = new AdmobBannerViewItem(newController, newPriority);
		int holdingIndex = 0;
		while (holdingIndex < m_data.size()) {
			AdmobBannerViewItem currentItem = m_data.get(holdingIndex);
			if (currentItem.getPriority() >= newItem.getPriority()) {
				++holdingIndex;
			}
			else {
				break;
			}
		}
		
		m_data.add(holdingIndex, newItem);
	}
	
	/**
	 * Calling this is not free of side effects: getBestController also restarts loading for every
	 * unit whose load failed.
	 */
	public boolean isBannerAdReady() {
		AdmobBannerViewController controller = getBestController();
		return controller != null;
	}
	
	public void showBanner(boolean landscapeSupported, boolean portraitSupported) {
		AdmobBannerViewController theBestController = getBestController();
		// If a different unit is now best, the old one is hidden before it is replaced, so two
		// units never remain shown.
		if (m_currentController != theBestController) {
			if (m_currentController != null) {
				m_currentController.hideBannerAd();
			}
			
			m_currentController = theBestController;
		}
		
		// The flags are stored before the null check, so even when no unit is ready, the request
		// is remembered and onCacheSucceeded will show the first unit that loads.
		setOrientationSettings(landscapeSupported, portraitSupported);
		
		// getBestController is asked again here, so failed units get a second load request and the
		// choice is logged once more.
		m_currentController = getBestController();
		if (m_currentController == null) {
			ZenLog.print(TAG, "[banner_show] the banner ad has not been loaded.");
			return;
		}
		
		m_currentController.showBannerAd(landscapeSupported, portraitSupported);
	}
	
	public void onOrientationChanged() {
		AdmobBannerViewController theBestController = getBestController();
		if (m_currentController != theBestController) {
			if (m_currentController != null) {
				m_currentController.hideBannerAd();
			}
			
			m_currentController = theBestController;
		}
		// With no loaded unit there is nothing to place; the orientation flags stay as they are.
		if (m_currentController == null) {
			ZenLog.print(TAG, "[banner_orientationChanged], the banner ad has not been loaded.");
			return;
		}

		// A unit that has just become the current one is not showing yet: it is shown first, as in
		// onCacheSucceeded, and then placed for the new orientation.
		if (m_landscapeSupported || m_portraitSupported) {
			m_currentController.showBannerAd(m_landscapeSupported, m_portraitSupported);
		}
		// Runs even when both flags are false, so the controller is told about the new orientation
		// while hidden.
		m_currentController.onOrientationChanged();
	}
	
	public void hideBanner() {
		// The flags are cleared first, so a unit that finishes loading afterwards is not shown
		// automatically.
		unsetOrientationSettings();
		m_currentController = null;
		hideAllBanner();
	}
	
	/**
	 * Applied to every unit, including units not yet loaded, so whichever unit is shown later
	 * already has the position.
	 */
	public void setBannerPosition(int position) {
		for (int i = 0; i < m_data.size(); ++i) {
			AdmobBannerViewItem theItem = m_data.get(i);
			AdmobBannerViewController theController = theItem.getController();
			theController.setBannerPosition(position);
		}
	}
	
	public void setBannerAnimationInterval(int animationInterval) {
		for (int i = 0; i < m_data.size(); ++i) {
			AdmobBannerViewItem theItem = m_data.get(i);
			AdmobBannerViewController theController = theItem.getController();
			theController.setBannerAnimationInterval(animationInterval);
		}
	}
	
	public boolean getLandscapeSupported() {
		return m_landscapeSupported;
	}
	
	public boolean getPortraitSupported() {
		return m_portraitSupported;
	}
	
	/**
	 * The unit that just loaded is not used directly: the best loaded unit is chosen again and may
	 * be a higher-priority one. It is shown only while a show request is active.
	 */
	public void onCacheSucceeded(String unitId) {
		AdmobBannerViewController theBestController = getBestController();
		if (m_currentController != theBestController) {
			if (m_currentController != null) {
				m_currentController.hideBannerAd();
			}
			
			m_currentController = theBestController;
		}
		
		if (m_currentController == null) {
			ZenLog.print(TAG, "the current controller should not be null");
			return;
		}
		
		if (m_landscapeSupported || m_portraitSupported) {
			m_currentController.showBannerAd(m_landscapeSupported, m_portraitSupported);
		}
	}
	
	/**
	 * banner ad state 1: cache succeeded, 0: cache failed or running
	 * @return banner ad state by all channels
	 */
	int[] queryBannerAdStateByChannel() {
		// Array positions follow m_data, so they are in descending priority order; [0,1] means the
		// highest-priority unit has not loaded and the next one has.
		int states[] = new int[m_data.size()];
		for (int i = 0; i < m_data.size(); ++i) {
			AdmobBannerViewItem theItem = m_data.get(i);
			AdmobBannerViewController theController = theItem.getController();
			states[i] = theController.cacheSucceeded() ? 1 : 0;
		}
		
		return states;
	}
	
	/**
	 * Returns the first loaded unit in priority order, or null if none has loaded. Every failed
	 * unit that is not chosen is asked to load again, including units after the chosen one. For
	 * example, with [A failed, B loaded, C failed], it returns B and reloads A and C.
	 */
	private AdmobBannerViewController getBestController() {
		AdmobBannerViewController foundController = null;
		for (int i = 0; i < m_data.size(); ++i) {
			AdmobBannerViewItem theItem = m_data.get(i);
			AdmobBannerViewController theController = theItem.getController();
			if (theController.cacheSucceeded() && foundController == null) {
				ZenLog.print(TAG, "admob banner unit [" + theController.getAdmobUnitId() + "] with priority (" + m_data.get(i).getPriority() + ") is chosen");
				foundController = theController;
			}
			else if (theController.cacheFailed()) {
				theController.loadBannerAd();
			}
		}
		return foundController;
	}
	
	private void setOrientationSettings(boolean landscapeSupported, boolean portraitSupported) {
		m_landscapeSupported = landscapeSupported;
		m_portraitSupported = portraitSupported;
		
	}
	
	private void unsetOrientationSettings() {
		m_landscapeSupported = false;
		m_portraitSupported = false;
	}
	
	/**
	 * Hides every unit, not only the current one, and leaves the flags and the current unit
	 * unchanged.
	 */
	void hideAllBanner() {
		for (int i = 0; i < m_data.size(); ++i) {
			AdmobBannerViewItem theItem = m_data.get(i);
			AdmobBannerViewController theController = theItem.getController();
			theController.hideBannerAd();
		}
	}
	
	/**
	 * Kept sorted by insertItem in descending priority; every lookup scans it from the front.
	 */
	private ArrayList<AdmobBannerViewItem> m_data = new ArrayList<AdmobBannerViewItem>();
	/**
	 * Unit last chosen for display, or null after hideBanner or when no unit has loaded.
	 */
	private AdmobBannerViewController m_currentController = null;
	/**
	 * The two flags are true only between showBanner and hideBanner, and they gate the automatic
	 * show in onCacheSucceeded and onOrientationChanged.
	 */
	private boolean m_landscapeSupported = false;
	private boolean m_portraitSupported = false;
}
