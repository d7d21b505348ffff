/*
 * Controls a video view plus its last-frame image, countdown timer and close button for a video
 * ad, and forwards player and tap events to one optional listener. The caller sets a path, then
 * starts, seeks or stops playback, and reads position and duration to feed updateCountdownTimer,
 * which repaints the timer drawable owned here. Player prepared, completion and error callbacks
 * and taps on the video or the close button all pass through to the listener, and they are dropped
 * while none is set.
 */
package io.lorvidor.ads.interstitial.vast3.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import io.lorvidor.ads.base.util.LorviDorLog;

/**
 * This view encapsulates a VideoView, all logic and callbacks for controlling it, and a few helpful
 * utility methods.
 */
public class VASTViewModuleImpl implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, View.OnClickListener, VASTViewModule {
    /**
     * Log tag used when setting the video path fails.
     */
    @NonNull private static final String TAG = VASTViewModuleImpl.class.getSimpleName();

    /*
     * Instance Variables
     */

    /* UI */
    @NonNull private final VideoView mVideoView;
    /**
     * Receives the bitmap from showLastVideoFrame; nothing in this class hides it again.
     */
    @NonNull private final ImageView mLastVideoFrame;
    @NonNull private final ImageView mCountdownTimer;
    @NonNull private final ImageView mCloseButton;

    /**
     * Created here and set on the timer image, so updates reach the image the user sees.
     */
    @NonNull private final VASTCountdownTimerDrawable mCountdownDrawable;

    /* Callback */
    @Nullable private Listener mListener;

    /*
     * Public API
     */

    /**
     * Constructor.
     *
     * @param context the Context this view will display in
     */
    public VASTViewModuleImpl(@NonNull final Context context,
                              @NonNull final VideoView videoView,
                              @NonNull final ImageView lastVideoFrame,
                              @NonNull final ImageView countdownTimer,
                              @NonNull final ImageView closeButton) {
        mVideoView = videoView;
        mLastVideoFrame = lastVideoFrame;
        mCountdownTimer = countdownTimer;
        mCloseButton = closeButton;
        mCountdownDrawable = new VASTCountdownTimerDrawable(context);

        mVideoView.setOnClickListener(this);
        // Must follow setOnClickListener, which makes a view clickable; the video ignores taps
        // until setVideoClickable(true) is called.
        mVideoView.setClickable(false);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.requestFocus();
        mCountdownTimer.setImageDrawable(mCountdownDrawable);
        mCloseButton.setOnClickListener(this);
        mCloseButton.setImageDrawable(new VASTCloseButtonDrawable(context));
    }

    /*
     * VASTViewModule Implementation
     */

    /**
     * @see VASTViewModule#setListener(Listener)
     */
    @Override
    public void setListener(@Nullable final Listener listener) {
        mListener = listener;
    }

    /**
     * @see VASTViewModule#showCountdownTimer()
     */
    @Override
    public void showCountdownTimer() {
        mCountdownTimer.setVisibility(View.VISIBLE);
    }

    /**
     * @see VASTViewModule#hideCountdownTimer()
     */
    @Override
    public void hideCountdownTimer() {
        // GONE removes the timer from layout; showCountdownTimer brings it back.
        mCountdownTimer.setVisibility(View.GONE);
    }

    /**
     * @see VASTViewModule#updateCountdownTimer(int, int)
     */
    @Override
    public void updateCountdownTimer(final int durationMs, final int currentPositionMs) {
        mCountdownDrawable.updateTimeRemaining(durationMs, currentPositionMs);
    }

    /**
     * @see VASTViewModule#showCloseButton()
     */
    @Override
    public void showCloseButton() {
        mCloseButton.setVisibility(View.VISIBLE);
    }

    /**
     * @see VASTViewModule#setVideoPath(String)
     */
    @Override
    public void setVideoPath(@NonNull final String path) {
        // A failure to set the path is only logged, so the caller gets no exception.
        try {
            mVideoView.setVideoPath(path);
        } catch (final Exception e) {
            LorviDorLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * @see VASTViewModule#setVideoClickable(boolean)
     */
    @Override
    public void setVideoClickable(final boolean clickable) {
        // Controls whether taps on the video reach onClick and, from there, the onVideoClicked
        // callback.
        mVideoView.setClickable(clickable);
    }

    /**
     * @see VASTViewModule#startVideo()
     */
    @Override
    public void startVideo() {
        mVideoView.start();
    }

    /**
     * @see VASTViewModule#stopVideo()
     */
    @Override
    public void stopVideo() {
        // VideoView releases its media player here, so playing again needs a new setVideoPath
        // before startVideo.
        mVideoView.stopPlayback();
    }

    /**
     * @see VASTViewModule#videoSeekTo(int)
     */
    @Override
    public void videoSeekTo(final int msec) {
        mVideoView.seekTo(msec);
    }

    /**
     * @see VASTViewModule#videoIsPlaying()
     */
    @Override
    public boolean videoIsPlaying() {
        return mVideoView.isPlaying();
    }

    /**
     * @see VASTViewModule#videoGetCurrentPositionMs()
     */
    @Override
    public int videoGetCurrentPositionMs() {
        // Both this value and the duration come from the VideoView in milliseconds, the units
        // updateCountdownTimer expects.
        return mVideoView.getCurrentPosition();
    }

    /**
     * @see VASTViewModule#videoGetDurationMs()
     */
    @Override
    public int videoGetDurationMs() {
        return mVideoView.getDuration();
    }

    /**
     * @see VASTViewModule#showLastVideoFrame(android.graphics.Bitmap)
     */
    @Override
    public void showLastVideoFrame(@NonNull final Bitmap bitmap) {
        // The bitmap goes into a separate image view that is then made visible; the video view
        // itself is not touched.
        mLastVideoFrame.setImageBitmap(bitmap);
        mLastVideoFrame.setVisibility(View.VISIBLE);
    }

    /*
     * MediaPlayer.OnPreparedListener Implementation
     */

    @Override
    public void onPrepared(final MediaPlayer mediaPlayer) {
        if (mListener != null) {
            mListener.onMediaPlayerPrepared(mediaPlayer);
        }
    }

    /*
     * MediaPlayer.OnCompletionListener Implementation
     */

    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {
        if (mListener != null) {
            mListener.onMediaPlayerCompletion(mediaPlayer);
        }
    }

    /*
     * MediaPlayer.OnErrorListener Implementation
     */

    @Override
    public boolean onError(final MediaPlayer mediaPlayer, final int what, final int extra) {
        if (mListener != null) {
            mListener.onMediaPlayerError(mediaPlayer, what, extra);
        }
        // Reporting the error as handled also keeps the VideoView from calling the completion
        // listener afterwards, so the listener sees the error and not a completion for that
        // failure.
        return true; // Returning true from this method is necessary to disable the error dialog.
    }

    /*
     * UI Event Handling
     */

    @Override
    public void onClick(final View view) {
        if (mListener == null) {
            return;
        }

        // The video only delivers a tap here while it is clickable; taps from any other view are
        // ignored.
        if (view == mVideoView) {
            mListener.onVideoClicked();
        } else if (view == mCloseButton) {
            mListener.onCloseButtonClicked();
        }
    }
}
