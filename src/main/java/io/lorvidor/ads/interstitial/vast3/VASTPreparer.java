/*
 * Turns a VAST XML string into a video config whose media file sits in the disk cache, then
 * reports the result to a listener. The work runs as a chain of asynchronous steps, each observed
 * on the Android main thread. The steps are: parse the XML, apply the skip offset and maximum
 * duration, download the media file unless the cache already holds it, write it to the cache, then
 * record the file's disk path. Each step keeps its subscription in a field so destroy can cancel
 * whichever is running, and any failure ends in the listener's onError.
 */
package io.lorvidor.ads.interstitial.vast3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import io.lorvidor.ads.base.LorviDor;
import io.lorvidor.ads.base.cache.MaxDiskLruCache;
import io.lorvidor.ads.base.util.LorviDorLog;
import io.lorvidor.ads.interstitial.vast3.model.VASTVideoConfig;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import okhttp3.ResponseBody;

public class VASTPreparer {
    @NonNull public static final String TAG = VASTPreparer.class.getSimpleName();
    @NonNull private final VASTApiClientDecorator mVASTApiClientDecorator;
    @NonNull private final MaxDiskLruCache mMaxDiskLruCache;
    @NonNull private final VASTProcessor mVASTProcessor;
    private final int mSkipOffsetMs;
    private final int mMaxDurationMs;
    /**
     * Set by destroy. Only prepareVideo checks it, so calls made after destroy start no new work.
     */
    private boolean mDestroyed;
    /**
     * Optional. When null, prepared and error results are dropped without notice.
     */
    @Nullable private Listener mListener;
    @Nullable private Disposable mProcessXmlDisposable;
    @Nullable private Disposable mDownloadMediaFileDisposable;
    @Nullable private Disposable mCacheMediaFileDisposable;

    public VASTPreparer(@NonNull final Context context, final int skipOffsetMs, final int maxDurationMs) {
        // The processor gets its own API client decorator, separate from the one this class uses
        // for downloads and error trackers; both wrap the global VAST API client.
        this(
                new VASTApiClientDecorator(LorviDor.getVASTApiClient()),
                LorviDor.getMaxDiskLruCache(),
                new VASTProcessor(
                        new VASTApiClientDecorator(LorviDor.getVASTApiClient()),
                        new MediaFilePicker(context),
                        new CompanionAdPicker(context),
                        new IconPicker(context)), skipOffsetMs, maxDurationMs);
    }

    @VisibleForTesting
    VASTPreparer(@NonNull final VASTApiClientDecorator clientApiClientDecorator,
                 @NonNull final MaxDiskLruCache maxDiskLruCache,
                 @NonNull final VASTProcessor vastProcessor,
                 final int skipOffsetMs, final int maxDurationMs) {
        mVASTApiClientDecorator = clientApiClientDecorator;
        mMaxDiskLruCache = maxDiskLruCache;
        mVASTProcessor = vastProcessor;
        mSkipOffsetMs = skipOffsetMs;
        mMaxDurationMs = maxDurationMs;
    }

    public void setListener(@NonNull final Listener listener) {
        mListener = listener;
    }

    /**
     * Disposing stops pending callbacks, so the listener hears nothing further from steps already
     * in flight.
     */
    public void destroy() {
        if (mProcessXmlDisposable != null) {
            mProcessXmlDisposable.dispose();
        }

        if (mDownloadMediaFileDisposable != null) {
            mDownloadMediaFileDisposable.dispose();
        }

        if (mCacheMediaFileDisposable != null) {
            mCacheMediaFileDisposable.dispose();
        }

        mDestroyed = true;
    }

    public void prepareVideo(@NonNull final String vastXmlString) {
        if (mDestroyed) {
            return;
        }

        parseVASTXml(vastXmlString);
    }

    private void parseVASTXml(@NonNull final String vastXml) {
        mProcessXmlDisposable = mVASTProcessor.processXmlString(vastXml)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VASTVideoConfig>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull final VASTVideoConfig vastVideoConfig) throws Exception {
                        // The skip offset and maximum duration given to the constructor override
                        // whatever the parsed config holds, before the media file is fetched.
                        vastVideoConfig.setSkipOffset(mSkipOffsetMs);
                        vastVideoConfig.setMaxDurationMs(mMaxDurationMs);
                        downloadVASTMediaFile(vastVideoConfig);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull final Throwable throwable) throws Exception {
                        onError();
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void downloadVASTMediaFile(@NonNull final VASTVideoConfig vastVideoConfig) {
        final String mediaFileUrl = vastVideoConfig.getMediaFileUrl();
        // A cache hit skips the network: onPrepared runs at once, still inside the parse callback,
        // and no download or cache subscription is made.
        if (mMaxDiskLruCache.containsKey(mediaFileUrl)) {
            onPrepared(vastVideoConfig);
            return;
        }

        mDownloadMediaFileDisposable = mVASTApiClientDecorator.getMediaFile(mediaFileUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull final ResponseBody responseBody) throws Exception {
                        cacheVASTMediaFile(vastVideoConfig, responseBody);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull final Throwable throwable) throws Exception {
                        // A failed download fires the config's error trackers with ERRORCODE
                        // filled from this error before the listener is notified.
                        final VASTError vastError = VASTError.MEDIA_FILE_NOT_FOUND;
                        mVASTApiClientDecorator.fireVASTTrackers(vastVideoConfig.getErrorTrackers(), VASTMacroDataImpl.from(vastError));
                        LorviDorLog.w(TAG, vastError.toString());
                        onError();
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void cacheVASTMediaFile(@NonNull final VASTVideoConfig vastVideoConfig, @NonNull final ResponseBody responseBody) {
        // Streams the response body into the cache under the media URL, passing the declared
        // content length. Any emitted items are ignored; success is taken from completion, which
        // triggers onPrepared.
        mCacheMediaFileDisposable = mMaxDiskLruCache.putAsync(vastVideoConfig.getMediaFileUrl(), responseBody.source(), responseBody.contentLength())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable throwable) throws Exception {
                        onError();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        onPrepared(vastVideoConfig);
                    }
                });
    }

    private void onPrepared(@NonNull final VASTVideoConfig vastVideoConfig) {
        // The disk path comes from the cache entry keyed by the remote URL, which the cache-hit
        // and freshly written paths share. The last-frame presenter later reads it through
        // getMediaFileDiskUrl.
        vastVideoConfig.setMediaFileDiskUrl(mMaxDiskLruCache.getFilePath(vastVideoConfig.getMediaFileUrl()));
        if (mListener != null) {
            mListener.onPrepared(vastVideoConfig);
        }
    }

    private void onError() {
        if (mListener != null) {
            mListener.onError();
        }
    }

    /**
     * Both callbacks are delivered on the Android main thread.
     */
    public interface Listener {
        void onPrepared(@NonNull final VASTVideoConfig vastVideoConfig);
        void onError();
    }
}
