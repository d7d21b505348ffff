// Stand-in for the Google Mobile Ads SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * SDK entry points. Nothing needs starting and no sound is played, so initialize and the audio
 * settings have nothing to do. The rewarded video object is one per process.
 */
public final class MobileAds {
    private static RewardedVideoAd s_rewardedVideoAd = null;

    private MobileAds() {}

    public static void initialize(Context context) {}

    public static void initialize(Context context, String applicationCode) {}

    public static void setAppMuted(boolean muted) {}

    public static void setAppVolume(float volume) {}

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (s_rewardedVideoAd == null)
            s_rewardedVideoAd = new PlainRewardedVideoAd();
        return s_rewardedVideoAd;
    }

    /**
     * A load answers onRewardedVideoAdLoaded. A show of a loaded video plays it through: opened,
     * started, completed, rewarded, closed. The stand-in's units have no reward configured, so the
     * reward has an empty type and amount 0.
     */
    private static final class PlainRewardedVideoAd implements RewardedVideoAd {
        private final Handler m_handler = new Handler(Looper.getMainLooper());
        private RewardedVideoAdListener m_listener = null;
        private boolean m_loaded = false;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            m_listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest adRequest) {
            m_handler.post(new Runnable() {
                @Override
                public void run() {
                    m_loaded = true;
                    if (m_listener != null)
                        m_listener.onRewardedVideoAdLoaded();
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return m_loaded;
        }

        @Override
        public void show() {
            if (!m_loaded)
                return;
            m_loaded = false;
            // Plays nothing; the real video runs on screen, and its events follow playback over
            // time.
            m_handler.post(new Runnable() {
                @Override
                public void run() {
                    if (m_listener == null)
                        return;
                    m_listener.onRewardedVideoAdOpened();
                    m_listener.onRewardedVideoStarted();
                    m_listener.onRewardedVideoCompleted();
                    m_listener.onRewarded(new RewardItem() {
                        @Override
                        public String getType() {
                            return "";
                        }

                        @Override
                        public int getAmount() {
                            return 0;
                        }
                    });
                }
            });
            m_handler.post(new Runnable() {
                @Override
                public void run() {
                    if (m_listener != null)
                        m_listener.onRewardedVideoAdClosed();
                }
            });
        }

        @Override
        public void resume(Context context) {}

        @Override
        public void pause(Context context) {}

        @Override
        public void destroy(Context context) {
            m_listener = null;
            m_loaded = false;
        }
    }
}
