// Stand-in for the AppLovin SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Loads ads: each load answers adReceived with a new ad on the main looper.
 */
public final class AppLovinAdService {
    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private long m_lastAdId = 0;

    AppLovinAdService() {}

    public void loadNextAd(AppLovinAdSize adSize, AppLovinAdLoadListener listener) {
        answer(null, listener);
    }

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        answer(zoneId, listener);
    }

    private void answer(final String zoneId, final AppLovinAdLoadListener listener) {
        // Loads never fail here; the real service may answer failedToReceiveAd instead.
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                m_lastAdId++;
                listener.adReceived(new PlainAd(m_lastAdId, zoneId));
            }
        });
    }

    private static final class PlainAd implements AppLovinAd {
        private final long m_adId;
        private final String m_zoneId;

        PlainAd(long adId, String zoneId) {
            m_adId = adId;
            m_zoneId = zoneId;
        }

        @Override
        public long getAdIdNumber() {
            return m_adId;
        }

        @Override
        public String getZoneId() {
            return m_zoneId;
        }

        @Override
        public String getType() {
            return "REGULAR";
        }
    }
}
