/*
 * Forwards each finger lift on the view it listens to as a click on the held WebView.
 */
package io.lorvidor.ads.base;

import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * An {@link android.view.View.OnTouchListener} that listens to up-events and calls
 * {@link WebView#performClick()}.
 */
public class WebViewClickDetector implements View.OnTouchListener {
    @NonNull
    private final WebView mWebView;

    public WebViewClickDetector(@NonNull final WebView webView) {
        mWebView = webView;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mWebView.performClick();
        }

        // Returning false leaves the event unconsumed, so the touched view still handles it as
        // usual.
        return false;
    }
}
