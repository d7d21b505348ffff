// Stand-in for the MAX ad SDK's HTML view (utility): working. A WebView whose taps also reach its
// OnClickListener, through WebViewClickDetector.
package io.lorvidor.ads.base.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.webkit.WebView;

import io.lorvidor.ads.base.WebViewClickDetector;

public class HtmlWebView extends WebView {
    public HtmlWebView(@NonNull final Context context) {
        super(context);
        setOnTouchListener(new WebViewClickDetector(this));
    }
}
