// Stand-in for the Fyber Marketplace (Inneractive) SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.fyber.inneractive.sdk.external;

import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the banner of a ready spot: bindView puts an (empty) ad view into the given group and
 * answers onAdImpression on the main looper. Nothing happens while the spot is not ready.
 */
public class InneractiveAdViewUnitController extends InneractiveUnitController {
    private InneractiveAdViewEventsListener m_eventsListener = null;

    public InneractiveAdViewUnitController() {}

    public void setEventsListener(InneractiveAdViewEventsListener listener) {
        m_eventsListener = listener;
    }

    /**
     * Adds an empty view here; the real controller renders the banner ad.
     */
    public void bindView(ViewGroup viewGroup) {
        final InneractiveAdSpot adSpot = m_adSpot;
        if (adSpot == null || !adSpot.isReady())
            return;
        viewGroup.addView(new View(viewGroup.getContext()));
        adSpot.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (m_eventsListener != null)
                    m_eventsListener.onAdImpression(adSpot);
            }
        });
    }
}
