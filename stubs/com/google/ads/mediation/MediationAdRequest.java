// Stand-in for the Google Mobile Ads SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.google.ads.mediation;

/**
 * The request handed to a custom event; the app's custom event does not read it.
 */
public class MediationAdRequest {
}
