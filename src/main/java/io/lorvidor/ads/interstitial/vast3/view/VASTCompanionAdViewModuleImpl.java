/*
 * Binds a container and an HTML web view that show a companion ad, and turns every tap into one
 * listener callback. Taps on the container or the web view report a null URL, while links the
 * loaded page tries to open report their own URL instead. The ad's markup and size go in through
 * loadCompanionAd, and showCompanionAd only reveals the container.
 */
package io.lorvidor.ads.interstitial.vast3.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.lorvidor.ads.base.view.HtmlWebView;

public class VASTCompanionAdViewModuleImpl implements View.OnClickListener, VASTCompanionAdViewModule {
    /*
     * Instance Variables
     */

    /* UI */
    @NonNull private final ViewGroup mCompanionAdContainer;
    @NonNull private final HtmlWebView mCompanionAd;

    /* Callback */
    @Nullable private Listener mListener;

    /*
     * Public API
     */

    public VASTCompanionAdViewModuleImpl(@NonNull ViewGroup companionAdContainer, @NonNull HtmlWebView companionAd) {
        mCompanionAdContainer = companionAdContainer;
        mCompanionAdContainer.setOnClickListener(this);

        mCompanionAd = companionAd;
        mCompanionAd.setOnClickListener(this);
        // Every navigation the page attempts is handed to the listener, and returning true stops
        // the web view from loading it, so the ad content stays in place.
        mCompanionAd.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (mListener != null) {
                    mListener.onCompanionAdClicked(url);
                }
                return true;
            }
        });
    }

    @Override
    public void setListener(@Nullable final Listener listener) {
        mListener = listener;
    }

    /*
     * VASTCompanionAdViewModule Implementation
     */

    /**
     * @see VASTCompanionAdViewModule#loadCompanionAd(String, int, int)
     */
    @Override
    public void loadCompanionAd(@Nullable final String html, final int width, final int height) {
        // A null HTML string leaves the earlier content and size untouched.
        if (html == null) {
            return;
        }

        mCompanionAd.loadDataWithBaseURL("https://ads.vendor.example/", html, "text/html", "utf-8", null);
        // The web view must already have layout params, or this dereference fails; the new size
        // only takes effect after the requestLayout call below.
        mCompanionAd.getLayoutParams().width = width;
        mCompanionAd.getLayoutParams().height = height;
        mCompanionAd.requestLayout();
    }

    /**
     * @see VASTCompanionAdViewModule#showCompanionAd()
     */
    @Override
    public void showCompanionAd() {
        mCompanionAdContainer.setVisibility(View.VISIBLE);
    }

    /*
     * UI Event Handling
     */

    @Override
    public void onClick(final View view) {
        if (mListener == null) {
            return;
        }

        if (view == mCompanionAd || view == mCompanionAdContainer) {
            mListener.onCompanionAdClicked(null);
        }
    }
}
