/*
 * Wraps an HTML web view that shows an ad icon, loads its markup and size, toggles its visibility,
 * and reports taps to a single listener. A tap on the view reports a null URL, while a link the
 * page tries to open reports that URL.
 */
package io.lorvidor.ads.interstitial.vast3.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.lorvidor.ads.base.view.HtmlWebView;

public class VASTIconViewModuleImpl implements View.OnClickListener, VASTIconViewModule {
    /*
     * Instance Variables
     */

    /* UI */
    @NonNull private final HtmlWebView mIcon;

    /* Callback */
    @Nullable private Listener mListener;

    /*
     * Public API
     */

    public VASTIconViewModuleImpl(@NonNull final HtmlWebView icon) {
        mIcon = icon;
        mIcon.setOnClickListener(this);
        // The listener gets each URL the page tries to navigate to, and returning true keeps the
        // web view on the icon content.
        mIcon.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (mListener != null) {
                    mListener.onIconClicked(url);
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
     * VASTIconViewModule Implementation
     */

    /**
     * @see VASTIconViewModule#loadIcon(String, int, int)
     */
    @Override
    public void loadIcon(@Nullable final String html, final int width, final int height) {
        // Null HTML keeps the previous content and size.
        if (html == null) {
            return;
        }

        mIcon.loadDataWithBaseURL("https://ads.vendor.example/", html, "text/html", "utf-8", null);
        // Requires layout params already set on the web view; requestLayout then applies the new
        // width and height.
        mIcon.getLayoutParams().width = width;
        mIcon.getLayoutParams().height = height;
        mIcon.requestLayout();
    }

    /**
     * @see VASTIconViewModule#showIcon()
     */
    @Override
    public void showIcon() {
        mIcon.setVisibility(View.VISIBLE);
    }

    /**
     * @see VASTIconViewModule#hideIcon()
     */
    @Override
    public void hideIcon() {
        // GONE rather than INVISIBLE, so the icon also gives up its layout space.
        mIcon.setVisibility(View.GONE);
    }

    /*
     * UI Event Handling
     */

    @Override
    public void onClick(final View view) {
        if (mListener == null) {
            return;
        }

        if (view == mIcon) {
            mListener.onIconClicked(null);
        }
    }
}
