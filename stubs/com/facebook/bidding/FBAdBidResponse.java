// Stand-in for the Facebook Audience Network bidding kit (ad service): plain, no network; answers on the main looper.
package com.facebook.bidding;

/**
 * A won bid: its price, currency and the payload that loads the ad.
 */
public class FBAdBidResponse {
    private final String m_placementId;
    private final double m_price;
    private final String m_currency;
    private final String m_payload;

    FBAdBidResponse(String placementId, double price, String currency, String payload) {
        m_placementId = placementId;
        m_price = price;
        m_currency = currency;
        m_payload = payload;
    }

    /**
     * Always true in this stub; the real response can report failure.
     */
    public boolean isSuccess() {
        return true;
    }

    public String getErrorMessage() {
        return null;
    }

    public String getPlacementId() {
        return m_placementId;
    }

    public double getPrice() {
        return m_price;
    }

    public String getCurrency() {
        return m_currency;
    }

    public String getPayload() {
        return m_payload;
    }
}
