// Stand-in for the Fyber Marketplace (Inneractive) SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;

/**
 * One ad spot: a request answers onInneractiveSuccessfulAdRequest on the main looper and makes the
 * spot ready; the unit controller added to the spot shows the ad. A full-screen show uses the ad up.
 */
public class InneractiveAdSpot {
    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private RequestListener m_requestListener = null;
    private InneractiveUnitController m_unitController = null;
    private boolean m_ready = false;

    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode);
    }

    InneractiveAdSpot() {}

    public void setRequestListener(RequestListener listener) {
        m_requestListener = listener;
    }

    /**
     * Always succeeds here; the real SDK can answer onInneractiveFailedAdRequest, such as on no
     * fill.
     */
    public void requestAd(InneractiveAdRequest request) {
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                m_ready = true;
                if (m_requestListener != null)
                    m_requestListener.onInneractiveSuccessfulAdRequest(InneractiveAdSpot.this);
            }
        });
    }

    public boolean isReady() {
        return m_ready;
    }

    public void addUnitController(InneractiveUnitController unitController) {
        m_unitController = unitController;
        unitController.m_adSpot = this;
    }

    public InneractiveUnitController getSelectedUnitController() {
        return m_unitController;
    }

    void setReady(boolean ready) {
        m_ready = ready;
    }

    Handler getHandler() {
        return m_handler;
    }
}
