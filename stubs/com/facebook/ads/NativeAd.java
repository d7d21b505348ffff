// Stand-in for the Facebook Audience Network SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.facebook.ads;

/**
 * A native ad; the app only holds it.
 */
public class NativeAd implements Ad {
}
