// Stand-in for the Facebook Audience Network bidding kit (ad service): plain, no network; answers on the main looper.
package com.facebook.bidding;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One bid request for a placement. There is no auction: every bid answers success with the same
 * plain price, 1.0 USD, on the main looper.
 */
public class FBAdBidRequest {
    private static final double PLAIN_PRICE = 1.0;
    private static final String PLAIN_CURRENCY = "USD";

    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private final String m_placementId;

    public interface BidResponseCallback {
        void handleBidResponse(FBAdBidResponse bidResponse);
    }

    public FBAdBidRequest(Context context, String appId, String placementId, FBAdBidFormat bidFormat) {
        m_placementId = placementId;
    }

    /**
     * Always answers success at 1.0 USD here; the real kit runs an auction.
     */
    public void getFBBid(final BidResponseCallback callback) {
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                callback.handleBidResponse(new FBAdBidResponse(m_placementId, PLAIN_PRICE, PLAIN_CURRENCY,
                        "bid:" + m_placementId));
            }
        });
    }
}
