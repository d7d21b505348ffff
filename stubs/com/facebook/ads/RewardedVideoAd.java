// Stand-in for the Facebook Audience Network SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A rewarded video for one placement: a load answers onAdLoaded; a show of a loaded video plays
 * it through (onLoggingImpression, onRewardedVideoCompleted, onRewardedVideoClosed) and uses it
 * up. A show with nothing loaded returns false.
 */
public class RewardedVideoAd implements Ad {
    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener m_listener = null;
    private boolean m_loaded = false;

    public RewardedVideoAd(Context context, String placementId) {
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        m_listener = listener;
    }

    public void loadAd() {
        // Loading never fails here; the real SDK may answer onError instead.
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                m_loaded = true;
                if (m_listener != null)
                    m_listener.onAdLoaded(RewardedVideoAd.this);
            }
        });
    }

    public boolean isAdLoaded() {
        return m_loaded;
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
                m_listener.onLoggingImpression(RewardedVideoAd.this);
                m_listener.onRewardedVideoCompleted();
            }
        });
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (m_listener != null)
                    m_listener.onRewardedVideoClosed();
            }
        });
        return true;
    }
}
