// Stand-in for the Facebook Audience Network SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad for one placement: a load (plain or from a bid) answers onAdLoaded; a show of a
 * loaded ad answers onInterstitialDisplayed, onLoggingImpression, then onInterstitialDismissed,
 * and uses the ad up. A show with nothing loaded returns false.
 */
public class InterstitialAd implements Ad {
    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener m_listener = null;
    private boolean m_loaded = false;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        m_listener = listener;
    }

    public void loadAd() {
        // Loading never fails here; the real SDK may answer onError, as on no fill.
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                m_loaded = true;
                if (m_listener != null)
                    m_listener.onAdLoaded(InterstitialAd.this);
            }
        });
    }

    public void loadAdFromBid(String bidPayload) {
        loadAd();
    }

    public boolean show() {
        if (!m_loaded)
            return false;
        m_loaded = false;
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (m_listener == null)
                    return;
                m_listener.onInterstitialDisplayed(InterstitialAd.this);
                m_listener.onLoggingImpression(InterstitialAd.this);
            }
        });
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (m_listener != null)
                    m_listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        return true;
    }
}
