// Stand-in for the Millennial Media (AOL) SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.millennialmedia;

public final class MMSDK {
    private MMSDK() {}

    /**
     * Does nothing and never throws here; the real SDK keeps the app info.
     */
    public static void setAppInfo(AppInfo appInfo) throws MMException {
    }
}
