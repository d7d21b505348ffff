// Stand-in for the Facebook Audience Network SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.facebook.ads;

/**
 * An ad object, as handed back in listener callbacks.
 */
public interface Ad {
}
