// Stand-in for the Fyber Marketplace (Inneractive) SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.fyber.inneractive.sdk.external;

/**
 * Makes ad spots.
 */
public final class InneractiveAdSpotManager {
    private static InneractiveAdSpotManager s_instance = null;

    private InneractiveAdSpotManager() {}

    public static synchronized InneractiveAdSpotManager get() {
        if (s_instance == null)
            s_instance = new InneractiveAdSpotManager();
        return s_instance;
    }

    public InneractiveAdSpot createSpot() {
        return new InneractiveAdSpot();
    }
}
