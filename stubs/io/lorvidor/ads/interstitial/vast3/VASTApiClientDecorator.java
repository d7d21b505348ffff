// Stand-in for the MAX ad SDK's VAST HTTP client (utility): working, over OkHttp.
package io.lorvidor.ads.interstitial.vast3;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import io.lorvidor.ads.base.util.LorviDorLog;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class VASTApiClientDecorator {
    @NonNull private static final String TAG = VASTApiClientDecorator.class.getSimpleName();
    @NonNull private final OkHttpClient mClient;

    public VASTApiClientDecorator(@NonNull final OkHttpClient client) {
        mClient = client;
    }

    /**
     * GETs the url on the io scheduler and emits the open body, which the subscriber must read and
     * close. A non-2xx answer is an error.
     */
    @NonNull
    public Observable<ResponseBody> getMediaFile(@NonNull final String url) {
        return Observable.fromCallable(new Callable<ResponseBody>() {
            @Override
            public ResponseBody call() throws Exception {
                final Response response = mClient.newCall(new Request.Builder().url(url).build()).execute();
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                return response.body();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Fills each url's macros from the data, then GETs it in the background; answers are discarded.
     * A url that is not http(s) is skipped.
     */
    public void fireVASTTrackers(@NonNull final List<String> urls, @NonNull final VASTMacroData vastMacroData) {
        final VASTMacroProcessor macroProcessor = new VASTMacroProcessor()
                .withVASTError(vastMacroData.getVASTError())
                .withContentPlayHeadMs(vastMacroData.getContentPlayhead())
                .withAssetUri(vastMacroData.getAssetUri());
        for (final String url : urls) {
            final HttpUrl httpUrl = HttpUrl.parse(macroProcessor.processUrl(url));
            if (httpUrl == null) {
                LorviDorLog.w(TAG, "Skipping tracker that is not an http(s) url: " + url);
                continue;
            }
            mClient.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    LorviDorLog.d(TAG, "Tracker failed: " + call.request().url(), e);
                }

                @Override
                public void onResponse(final Call call, final Response response) {
                    response.close();
                }
            });
        }
    }
}
