/*
 * Holds a Facebook native ad together with its placement listener and an end-of-cache timestamp
 * set by the caller. The three values are stored once by the constructor and only read back
 * through package-private getters.
 */
package com.brilano.ad;

import com.facebook.ads.NativeAd;

public class FacebookNativeAdData {
	public FacebookNativeAdData(
			FacebookNativeAdPlacementListener listener,
			NativeAd nativeAd,
			long endCacheTimestamp) {
		m_listener = listener;
		m_nativeAd = nativeAd;
		m_endCacheTimestamp = endCacheTimestamp;
	}
	
	FacebookNativeAdPlacementListener getListener() {
		return m_listener;
	}
	
	NativeAd getNativeAd() {
		return m_nativeAd;
	}
	
	long getEndCacheTimestamp() {
		return m_endCacheTimestamp;
	}
	
	private FacebookNativeAdPlacementListener m_listener = null;
	private NativeAd m_nativeAd = null;
	private long m_endCacheTimestamp = 0;
}
