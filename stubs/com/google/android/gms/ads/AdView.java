// Stand-in for the Google Mobile Ads SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * A banner view with nothing inside; a load answers onAdLoaded on the main looper.
 */
public class AdView extends FrameLayout {
    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private AdListener m_adListener = null;
    private AdSize m_adSize = null;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        m_adListener = adListener;
    }

    public void setAdSize(AdSize adSize) {
        m_adSize = adSize;
    }

    public AdSize getAdSize() {
        return m_adSize;
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Always answers onAdLoaded; the real view can answer onAdFailedToLoad.
     */
    public void loadAd(AdRequest adRequest) {
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (m_adListener != null)
                    m_adListener.onAdLoaded();
            }
        });
    }
}
