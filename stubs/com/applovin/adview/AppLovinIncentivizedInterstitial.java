// Stand-in for the AppLovin SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;

/**
 * A rewarded video: preload loads one ad through the ad service; a show of the ready ad plays it
 * through (displayed, playback began, playback ended fully watched, reward verified, hidden) on the
 * main looper and uses it up. There is no reward server, so the verified response is empty.
 */
public final class AppLovinIncentivizedInterstitial {
    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private final Context m_context;
    private AppLovinAd m_ad = null;

    private AppLovinIncentivizedInterstitial(Context context) {
        m_context = context;
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial(context);
    }

    public void preload(final AppLovinAdLoadListener listener) {
        AppLovinSdk.getInstance(m_context).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                m_ad = ad;
                if (listener != null)
                    listener.adReceived(ad);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (listener != null)
                    listener.failedToReceiveAd(errorCode);
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return m_ad != null;
    }

    public void show(Activity activity, final AppLovinAdRewardListener rewardListener,
                     final AppLovinAdVideoPlaybackListener videoListener,
                     final AppLovinAdDisplayListener displayListener) {
        final AppLovinAd ad = m_ad;
        if (ad == null)
            return;
        m_ad = null;
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (displayListener != null)
                    displayListener.adDisplayed(ad);
                if (videoListener != null)
                    videoListener.videoPlaybackBegan(ad);
                // Playback here always ends fully watched and the reward is always verified, so
                // userOverQuota, userRewardRejected and userDeclinedToViewAd never come, unlike a
                // real view.
                if (videoListener != null)
                    videoListener.videoPlaybackEnded(ad, 100.0, true);
                if (rewardListener != null)
                    rewardListener.userRewardVerified(ad, new HashMap<String, String>());
            }
        });
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (displayListener != null)
                    displayListener.adHidden(ad);
            }
        });
    }
}
