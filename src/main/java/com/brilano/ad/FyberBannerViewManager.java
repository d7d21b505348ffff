/*
 * Keeps Fyber banner units in a list sorted by descending priority and decides which loaded unit
 * is on screen. showBanner, onOrientationChanged and onCacheSucceeded each first ask
 * getBestController for the highest-priority unit whose cache succeeded. That call also restarts
 * loading of failed units. If a different unit wins, the previous current unit is hidden before
 * the winner is shown with the stored orientation flags. The two flags act as the "banner
 * requested" state: showBanner sets them and hideBanner clears them, so a later cache success
 * shows a banner only while either flag is true.
 */
package com.brilano.ad;

import com.torreno.ad.FyberBannerViewController;
import com.brilano.zensdk.ZenLog;

import java.util.ArrayList;

public class FyberBannerViewManager {
	private static final String TAG = "adchannel_fyber";
	
    /**
     * Orientations passed to the last showBanner; both false means no banner is requested, so the
     * other events do not show one.
     */
    private boolean m_portraitSupported;
    private boolean m_landscapeSupported;
    /**
     * Unit chosen for display, or null; before it is replaced, the old unit is hidden.
     */
    private FyberBannerViewController m_currentController;
    /**
     * Items in descending priority order, with equal priorities kept in insertion order.
     */
    private ArrayList<FyberBannerViewItem> m_data;
    
    public FyberBannerViewManager() {
    	m_data = new ArrayList<FyberBannerViewItem>();
        m_landscapeSupported = false;
        m_portraitSupported = false;
	}

	public void insertItem(FyberBannerViewController controller, int priority) {
        FyberBannerViewItem item = new FyberBannerViewItem(controller, priority);
        int i = 0;
        // Skips every item with greater or equal priority, so a new item lands after its ties;
        // e.g. priorities [5,3,3] and a new 3 give i = 3, the end of the list.
        while (i < m_data.size() && m_data.get(i).getPriority() >= item.getPriority()) {
        	++i;
        }
        m_data.add(i, item);
	}
	
	public boolean isBannerAdReady() {
		return getBestController() != null;
	}
	
	public void showBanner(boolean landscapeSupported, boolean portraitSupported) {
		FyberBannerViewController bestController = getBestController();
		// Hides the previous unit before switching so it does not stay on screen next to the new
		// one.
		if (m_currentController != bestController) {
			if (m_currentController != null) {
				m_currentController.hideBannerAd();
			}
			m_currentController = bestController;
		}
		setOrientationSettings(landscapeSupported, portraitSupported);
		// Queried again after the flags are stored; with no loaded unit this is null and the
		// method logs and returns.
		m_currentController = getBestController();
		if (null == m_currentController) {
            ZenLog.print(TAG, "[banner_show] the banner ad has not been loaded.");
			return;
		}
		
		m_currentController.showBannerAd(landscapeSupported, portraitSupported);
	}
	
	public void onOrientationChanged() {
		FyberBannerViewController bestController = getBestController();
		if (m_currentController != bestController) {
			if (m_currentController != null) {
				m_currentController.hideBannerAd();
			}
			m_currentController = bestController;
		}
		if (null == m_currentController) {
            ZenLog.print(TAG, "[banner_orientationChanged], the banner ad has not been loaded.");
			return;
		}
		
		// A unit that has just become the current one is not showing yet: it is shown first, as in
		// onCacheSucceeded, and then placed for the new orientation.
		if (m_landscapeSupported || m_portraitSupported) {
			m_currentController.showBannerAd(m_landscapeSupported, m_portraitSupported);
		}
		// The controller is told about the orientation change even when no banner is requested.
		m_currentController.onOrientationChanged();
	}
	
	public void hideBanner() {
		// Clearing the flags stops onCacheSucceeded and onOrientationChanged from showing a banner
		// until showBanner runs again.
		unsetOrientationSettings();
		m_currentController = null;
		
		// Hides every unit, not only the one that was current.
		hideAllBanner();
	}
	
	public void setBannerPosition(int position) {
        for (int i = 0; i < m_data.size(); ++i) {
            m_data.get(i).getController().setBannerPosition(position);
        }
	}
	
	public void setBannerAnimationInterval(int interval) {
        for (int i = 0; i < m_data.size(); ++i) {
            m_data.get(i).getController().setBannerAnimationInterval(interval);
        }
	}
	
	public boolean getLandscapeSupported() {
		return m_landscapeSupported;
	}
	
	public boolean getPortraitSupported() {
		return m_portraitSupported;
	}
	
	public void onCacheSucceeded(String unitId) {
		FyberBannerViewController bestController = getBestController();
		if (m_currentController != bestController) {
			if (m_currentController != null) {
				m_currentController.hideBannerAd();
			}
			m_currentController = bestController;
		}
		if (null == m_currentController) {
            ZenLog.print(TAG, "the current controller should not be null");
			return;
		}
		// Without a pending request the loaded unit only becomes current and stays hidden.
		if (m_landscapeSupported || m_portraitSupported) {
			m_currentController.showBannerAd(m_landscapeSupported, m_portraitSupported);
		}
	}
	
	/**
	 * One entry per unit in priority order, 1 if its cache succeeded and 0 otherwise; e.g. three
	 * units where only the second loaded give [0,1,0].
	 */
	int[] queryBannerAdStateByChannel() {
        int[] result = new int[m_data.size()];
        for (int i = 0; i < m_data.size(); ++i) {
            result[i] = (m_data.get(i).getController().cacheSucceeded() ? 1 : 0);
        }
        return result;
	}
	
	/**
	 * Returns the first unit in priority order whose cache succeeded. The loop still runs to the
	 * end, so every unit whose cache failed, before or after the winner, is asked to load again.
	 */
	private FyberBannerViewController getBestController() {
		FyberBannerViewController bestController = null;
        for (int i = 0; i < m_data.size(); ++i) {
        	FyberBannerViewController controller = m_data.get(i).getController();
        	if (controller.cacheSucceeded() && bestController == null) {
                ZenLog.print(TAG, "Fyber banner unit [" + controller.getFyberUnitId() + "] with priority ("
                        + m_data.get(i).getPriority() + ") is chosen");	
        		bestController = controller;
        	}
        	else if (controller.cacheFailed()) {
        		controller.loadBannerAd();
        	}
        }
        return bestController;
	}
	
	private void setOrientationSettings(boolean landscapeSupported, boolean portraitSupported) {
		m_landscapeSupported = landscapeSupported;
		m_portraitSupported = portraitSupported;
	}
	
	private void unsetOrientationSettings() {
		m_landscapeSupported = false;
		m_portraitSupported = false;
	}
	
	void hideAllBanner() {
        for (int i = 0; i < m_data.size(); ++i) {
            m_data.get(i).getController().hideBannerAd();
        }
	}
}
