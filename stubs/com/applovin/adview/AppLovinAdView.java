// Stand-in for the AppLovin SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

/**
 * A banner view with nothing inside: rendering a loaded ad answers adDisplayed on the main looper;
 * rendering no ad does nothing.
 */
public class AppLovinAdView extends FrameLayout {
    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private final AdViewController m_adViewController = new AdViewController();
    private AppLovinAdDisplayListener m_adDisplayListener = null;

    public AppLovinAdView(AppLovinAdSize adSize, Context context) {
        super(context);
    }

    public AdViewController getAdViewController() {
        return m_adViewController;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        m_adDisplayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public void renderAd(final AppLovinAd ad) {
        if (ad == null)
            return;
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (m_adDisplayListener != null)
                    m_adDisplayListener.adDisplayed(ad);
            }
        });
    }
}
