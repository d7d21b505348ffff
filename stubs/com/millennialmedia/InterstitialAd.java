// Stand-in for the Millennial Media (AOL) SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.millennialmedia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad for one placement: a load answers onLoaded; a show of a loaded ad answers
 * onShown, then onClosed, and uses the ad up. Showing with nothing loaded throws MMException.
 */
public class InterstitialAd {
    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private final String m_placementId;
    private InterstitialListener m_listener = null;
    private boolean m_loaded = false;

    public interface InterstitialListener {
        void onLoaded(InterstitialAd interstitialAd);

        void onLoadFailed(InterstitialAd interstitialAd, InterstitialErrorStatus errorStatus);

        void onShown(InterstitialAd interstitialAd);

        void onShowFailed(InterstitialAd interstitialAd, InterstitialErrorStatus errorStatus);

        void onClosed(InterstitialAd interstitialAd);

        void onClicked(InterstitialAd interstitialAd);

        void onAdLeftApplication(InterstitialAd interstitialAd);

        void onExpired(InterstitialAd interstitialAd);
    }

    /** Why a load or show failed; this stand-in never fails, so it makes none. */
    public static class InterstitialErrorStatus {
        private String m_description;

        public String getDescription() {
            return m_description;
        }
    }

    /**
     * Optional details for a load request.
     */
    public static class InterstitialAdMetadata {
    }

    private InterstitialAd(String placementId) {
        m_placementId = placementId;
    }

    public static InterstitialAd createInstance(String placementId) throws MMException {
        return new InterstitialAd(placementId);
    }

    public void setListener(InterstitialListener listener) {
        m_listener = listener;
    }

    /**
     * This stub always answers onLoaded; the real SDK can answer onLoadFailed instead.
     */
    public void load(Context context, InterstitialAdMetadata metadata) {
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                m_loaded = true;
                if (m_listener != null)
                    m_listener.onLoaded(InterstitialAd.this);
            }
        });
    }

    public void show(Context context) throws MMException {
        if (!m_loaded)
            throw new MMException("The interstitial ad for placement " + m_placementId + " is not loaded");
        m_loaded = false;
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (m_listener != null)
                    m_listener.onShown(InterstitialAd.this);
            }
        });
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (m_listener != null)
                    m_listener.onClosed(InterstitialAd.this);
            }
        });
    }
}
