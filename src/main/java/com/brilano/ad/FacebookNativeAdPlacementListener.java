package com.brilano.ad;

/**
 * The listener kept with a loaded Facebook native ad in FacebookNativeAdData.
 */
public interface FacebookNativeAdPlacementListener {
}
