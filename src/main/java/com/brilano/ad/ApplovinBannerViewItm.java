/*
 * Immutable pairing of an AppLovin banner controller with the priority that
 * ApplovinBannerViewManager uses to order its units, higher values first.
 */
package com.brilano.ad;

import com.torreno.ad.ApplovinBannerViewController;

class ApplovinBannerViewItm {
	public ApplovinBannerViewItm(
			ApplovinBannerViewController controller,
			int priority) {
		m_controller = controller;
		m_priority = priority;
	}
	
	public ApplovinBannerViewController getController() {
		return m_controller;
	}
	
	public int getPriority() {
		return m_priority;
	}
	
	private final ApplovinBannerViewController m_controller;
	private final int m_priority;
}
