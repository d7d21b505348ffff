// Stand-in for the Fyber Marketplace (Inneractive) SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.fyber.inneractive.sdk.external;

import android.content.Context;

/**
 * SDK entry points: keeps the app id between initialize and destroy.
 */
public final class InneractiveAdManager {
    private static String s_appId = null;

    private InneractiveAdManager() {}

    public static void initialize(Context context, String appId) {
        s_appId = appId;
    }

    public static void destroy() {
        s_appId = null;
    }
}
