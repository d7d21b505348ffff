// Stand-in for the MAX ad SDK's interstitial (ad service): plain, no network, no real ad. A load
// answers loaded once LorviDor is initialized, else failed; a show answers shown, then dismissed.
// Callbacks come on the main looper.
package io.lorvidor.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.lorvidor.ads.base.LorviDor;

public class MaxInterstitial {
    public interface Listener {
        void onInterstitialLoaded(MaxInterstitial interstitial);

        void onInterstitialFailedToLoad(MaxInterstitial interstitial);

        void onInterstitialShown(MaxInterstitial interstitial);

        void onInterstitialClicked(MaxInterstitial interstitial);

        void onInterstitialDismissed(MaxInterstitial interstitial);

        void onInterstitialError(@NonNull MaxInterstitial interstitial);

        void onInterstitialDidExpire(@NonNull MaxInterstitial interstitial);
    }

    @NonNull private final Handler mHandler = new Handler(Looper.getMainLooper());
    @Nullable private Listener mListener;

    public MaxInterstitial(@NonNull final Activity activity) {
    }

    public void setListener(@Nullable final Listener listener) {
        mListener = listener;
    }

    public void load(@Nullable final String adUnitId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (LorviDor.isInitialized()) {
                    mListener.onInterstitialLoaded(MaxInterstitial.this);
                } else {
                    mListener.onInterstitialFailedToLoad(MaxInterstitial.this);
                }
            }
        });
    }

    public void show() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onInterstitialShown(MaxInterstitial.this);
                }
            }
        });
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onInterstitialDismissed(MaxInterstitial.this);
                }
            }
        });
    }
}
