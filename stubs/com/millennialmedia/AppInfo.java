// Stand-in for the Millennial Media (AOL) SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.millennialmedia;

/**
 * The app's identity on the ad service.
 */
public class AppInfo {
    /**
     * The site id is dropped here; the real AppInfo keeps it for ad requests.
     */
    public void setSiteId(String siteId) {
    }
}
