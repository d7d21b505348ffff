/*
 * Immutable pairing of an AdMob banner controller with the priority that AdMobBannerViewManager
 * uses to order its units, higher values first.
 */
package com.brilano.ad;

import com.torreno.ad.AdmobBannerViewController;

class AdmobBannerViewItem {
	public AdmobBannerViewItem(
			AdmobBannerViewController controller,
			int priority) {
		m_controller = controller;
		m_priority = priority;
	}
	
	public AdmobBannerViewController getController() {
		return m_controller;
	}
	
	public int getPriority() {
		return m_priority;
	}
	
	private final AdmobBannerViewController m_controller;
	private final int m_priority;
}
