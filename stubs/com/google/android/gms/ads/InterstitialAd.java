// Stand-in for the Google Mobile Ads SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad: a load answers onAdLoaded; a show of a loaded ad answers onAdOpened, then
 * onAdClosed, and uses the ad up. A show with nothing loaded does nothing.
 */
public final class InterstitialAd {
    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private AdListener m_adListener = null;
    private boolean m_loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        m_adListener = adListener;
    }

    /**
     * Always loads here; the real ad can answer onAdFailedToLoad instead.
     */
    public void loadAd(AdRequest adRequest) {
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                m_loaded = true;
                if (m_adListener != null)
                    m_adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return m_loaded;
    }

    public void show() {
        if (!m_loaded)
            return;
        m_loaded = false;
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (m_adListener != null)
                    m_adListener.onAdOpened();
            }
        });
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (m_adListener != null)
                    m_adListener.onAdClosed();
            }
        });
    }
}
