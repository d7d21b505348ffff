// Stand-in for the Google Mobile Ads SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.google.android.gms.ads.mediation;

/**
 * A mediation network adapter; the app names adapter classes only as keys for network extras.
 */
public interface MediationAdapter {
}
