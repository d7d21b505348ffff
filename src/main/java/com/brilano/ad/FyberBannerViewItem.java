/*
 * Immutable pairing of a Fyber banner controller with an integer priority, set once by the
 * constructor and read back through two getters.
 */
package com.brilano.ad;

import com.torreno.ad.FyberBannerViewController;

class FyberBannerViewItem {
	public FyberBannerViewItem(
			FyberBannerViewController controller,
			int priority) {
		m_controller = controller;
		m_priority = priority;
	}
	
	public FyberBannerViewController getController() {
		return m_controller;
	}
	
	public int getPriority() {
		return m_priority;
	}
	
	private final FyberBannerViewController m_controller;
	private final int m_priority;
}
