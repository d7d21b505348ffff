// Stand-in for the Fyber Marketplace (Inneractive) SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.fyber.inneractive.sdk.external;

/**
 * A request for an ad of one spot id.
 */
public class InneractiveAdRequest {
    /**
     * The spot id is ignored in this stub, unlike the real request.
     */
    public InneractiveAdRequest(String spotId) {
    }
}
