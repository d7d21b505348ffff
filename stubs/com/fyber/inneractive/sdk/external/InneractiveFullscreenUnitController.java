// Stand-in for the Fyber Marketplace (Inneractive) SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.fyber.inneractive.sdk.external;

import android.app.Activity;

/**
 * Shows the full-screen ad of a ready spot: onAdImpression, then onAdDismissed, on the main
 * looper; the spot is no longer ready afterwards. Nothing happens while the spot is not ready.
 */
public class InneractiveFullscreenUnitController extends InneractiveUnitController {
    private InneractiveFullscreenAdEventsListener m_eventsListener = null;

    public InneractiveFullscreenUnitController() {}

    public void setEventsListener(InneractiveFullscreenAdEventsListener listener) {
        m_eventsListener = listener;
    }

    /**
     * Nothing is displayed; the real ad dismisses when the user closes it.
     */
    public void show(Activity activity) {
        final InneractiveAdSpot adSpot = m_adSpot;
        if (adSpot == null || !adSpot.isReady())
            return;
        adSpot.setReady(false);
        adSpot.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (m_eventsListener != null)
                    m_eventsListener.onAdImpression(adSpot);
            }
        });
        adSpot.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (m_eventsListener != null)
                    m_eventsListener.onAdDismissed(adSpot);
            }
        });
    }
}
