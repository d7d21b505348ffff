// Stand-in for the MoPub SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad for one ad unit: a load answers onInterstitialLoaded; a show of a loaded ad
 * answers onInterstitialShown, then onInterstitialDismissed, and uses the ad up. A show with
 * nothing loaded returns false.
 */
public class MoPubInterstitial {
    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener m_listener = null;
    private boolean m_loaded = false;

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    public MoPubInterstitial(Activity activity, String adUnitId) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        m_listener = listener;
    }

    /**
     * This stub always answers onInterstitialLoaded; the real SDK can answer onInterstitialFailed
     * instead, for example with NO_FILL.
     */
    public void load() {
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                m_loaded = true;
                if (m_listener != null)
                    m_listener.onInterstitialLoaded(MoPubInterstitial.this);
            }
        });
    }

    public boolean show() {
        if (!m_loaded)
            return false;
        m_loaded = false;
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (m_listener != null)
                    m_listener.onInterstitialShown(MoPubInterstitial.this);
            }
        });
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (m_listener != null)
                    m_listener.onInterstitialDismissed(MoPubInterstitial.this);
            }
        });
        return true;
    }
}
