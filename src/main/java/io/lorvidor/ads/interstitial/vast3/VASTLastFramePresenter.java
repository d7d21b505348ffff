package io.lorvidor.ads.interstitial.vast3;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import io.lorvidor.ads.base.util.LorviDorLog;
import io.lorvidor.ads.base.util.Optional;
import io.lorvidor.ads.interstitial.vast3.model.VASTVideoConfig;
import io.lorvidor.ads.interstitial.vast3.view.VASTViewModule;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * This class fetches the last video frame and calls {@link VASTViewModule#showLastVideoFrame(Bitmap)} with it.
 */
public class VASTLastFramePresenter {
    @NonNull private static final String TAG = VASTLastFramePresenter.class.getSimpleName();
    /**
     * The frame is taken this many milliseconds before the end, because a seek to the exact
     * duration may return no frame. For a 30000 ms video the request is 29800 ms, or 29800000
     * microseconds.
     */
    private static final long LAST_FRAME_OFFSET_FROM_END_MS = 200L;
    @NonNull private final VASTViewModule mVASTViewModule;
    @NonNull private final MediaMetadataRetriever mMediaMetadataRetriever;
    @NonNull private final VASTVideoConfig mVASTVideoConfig;
    private boolean mShowLastFrameCalled;
    @Nullable private Bitmap mLastFrame;

    public VASTLastFramePresenter(@NonNull final VASTViewModule vastViewModule, @NonNull final VASTVideoConfig vastVideoConfig) {
        mVASTViewModule = vastViewModule;
        mVASTVideoConfig = vastVideoConfig;
        mMediaMetadataRetriever = new MediaMetadataRetriever();
    }

    /**
     * Fetches and stores the last video frame.  Once the last frame is fetched, if
     * {@link #showLastFrame()} was called, the last frame will be passed to the
     * {@link VASTViewModule#showLastVideoFrame(Bitmap)}.
     *
     * @param durationMs The duration of the video in ms.
     */
    @SuppressLint("CheckResult")
    public void prepareLastFrame(final int durationMs) {
        // A frame already held is never fetched again, and a zero or negative duration gives no
        // time to seek to.
        if (mLastFrame != null || durationMs <= 0) {
            return;
        }

        fetchLastFrame(durationMs, mVASTVideoConfig.getMediaFileDiskUrl()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Optional<Bitmap>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull final Optional<Bitmap> optionalBitmap) throws Exception {
                        // An empty result leaves mLastFrame null, so a later showLastFrame call
                        // shows nothing.
                        if (!optionalBitmap.isPresent()) {
                            return;
                        }
                        mLastFrame = optionalBitmap.get();
                        // Covers the case where showLastFrame ran before the fetch finished; it
                        // then shows the frame once it arrives.
                        if (mShowLastFrameCalled) {
                            showLastFrame();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull final Throwable e) throws Exception {
                        // A failed fetch is only logged, and the view keeps whatever it showed
                        // before.
                        LorviDorLog.d(TAG, "Unable to fetch last frame of video", e);
                    }
                });
    }

    @VisibleForTesting
    @NonNull
    Observable<Optional<Bitmap>> fetchLastFrame(final int durationMs, final String mediaFileDiskUrl) {
        // Deferred so that setDataSource and the frame decode run on the computation scheduler
        // when subscribed, not on the calling thread.
        return Observable.defer(new Callable<ObservableSource<Optional<Bitmap>>>() {
            @Override
            public ObservableSource<Optional<Bitmap>> call() throws Exception {
                try {
                    mMediaMetadataRetriever.setDataSource(mediaFileDiskUrl);
                    // getFrameAtTime takes microseconds, so both the duration and the offset are
                    // converted before subtracting.
                    return Observable.just(Optional.of(
                            mMediaMetadataRetriever.getFrameAtTime(TimeUnit.MILLISECONDS.toMicros(durationMs) - LAST_FRAME_OFFSET_FROM_END_MS * 1000,
                                    MediaMetadataRetriever.OPTION_CLOSEST)));
                } finally {
                    // the one frame is all this presenter needs, so the retriever's file goes now
                    mMediaMetadataRetriever.release();
                }
            }
        }).subscribeOn(Schedulers.computation());
    }

    /**
     * Show the last video frame.
     *
     * Note: This method can be called before {@link #prepareLastFrame(int)} completes, but it will work properly regardless
     * of timing.
     */
    public void showLastFrame() {
        if (mLastFrame != null) {
            mVASTViewModule.showLastVideoFrame(mLastFrame);
        }
        // The flag is set even when no frame exists yet, so prepareLastFrame can show the frame
        // once it is fetched.
        mShowLastFrameCalled = true;
    }

}
