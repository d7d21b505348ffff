// Stand-in for the Facebook Audience Network bidding kit (ad service): plain, no network; answers on the main looper.
package com.facebook.bidding;

public enum FBAdBidFormat {
    INTERSTITIAL
}
