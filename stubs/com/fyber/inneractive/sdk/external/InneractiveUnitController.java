// Stand-in for the Fyber Marketplace (Inneractive) SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.fyber.inneractive.sdk.external;

/**
 * What shows the ad of the spot it was added to.
 */
public abstract class InneractiveUnitController {
    InneractiveAdSpot m_adSpot = null;

    InneractiveUnitController() {}
}
