// Stand-in for the AppLovin SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

/**
 * Shows one loaded ad full screen: adDisplayed, then adHidden, on the main looper.
 */
public final class AppLovinInterstitialAdDialog {
    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private AppLovinAdDisplayListener m_adDisplayListener = null;

    AppLovinInterstitialAdDialog() {}

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        m_adDisplayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public void showAndRender(final AppLovinAd ad) {
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (m_adDisplayListener != null)
                    m_adDisplayListener.adDisplayed(ad);
            }
        });
        // adHidden comes at once; the real dialog waits for the user to close.
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (m_adDisplayListener != null)
                    m_adDisplayListener.adHidden(ad);
            }
        });
    }
}
