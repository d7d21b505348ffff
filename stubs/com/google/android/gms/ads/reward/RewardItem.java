// Stand-in for the Google Mobile Ads SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.google.android.gms.ads.reward;

/**
 * The reward a watched rewarded video gives.
 */
public interface RewardItem {
    String getType();

    int getAmount();
}
