// Stand-in for the Fyber Marketplace (Inneractive) SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.fyber.inneractive.sdk.external;

import android.content.Context;

/**
 * SDK entry points. Nothing needs starting, so initialize and destroy have nothing to do.
 */
public final class InneractiveAdManager {
    private InneractiveAdManager() {}

    /**
     * Does nothing here; the real call starts the SDK.
     */
    public static void initialize(Context context, String appId) {}

    public static void destroy() {}
}
