package io.lorvidor.ads.interstitial.vast3.view;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Video view contract: playback control, the countdown, the close button and the last frame, with
 * player events sent to a listener.
 */
public interface VASTViewModule {
    /*
     * Interfaces
     */

    /**
     * The callback that this view module will use to notify when certain events occur.
     */
    interface Listener {
        void onVideoClicked();

        void onCloseButtonClicked();

        void onMediaPlayerPrepared(@NonNull MediaPlayer mediaPlayer);

        void onMediaPlayerCompletion(@NonNull MediaPlayer mediaPlayer);

        /**
         * what and extra are the MediaPlayer error codes, passed through as they are.
         */
        void onMediaPlayerError(@NonNull MediaPlayer mediaPlayer, final int what, final int extra);
    }

    /*
     * Public API
     */

    /**
     * Registers a listener to receive callbacks from this view module.
     *
     * @param listener a listener
     */
    void setListener(@Nullable final Listener listener);

    /**
     * Shows the countdown timer.
     */
    void showCountdownTimer();

    /**
     * Hides the countdown timer.
     */
    void hideCountdownTimer();

    /**
     * Updates the percentage complete in the center of the circle based on the
     * durationMs and current playback position.
     *
     * @param durationMs the duration of the video
     * @param currentPositionMs the current playback position
     */
    void updateCountdownTimer(final int durationMs, final int currentPositionMs);

    /**
     * Shows the close button.
     */
    void showCloseButton();

    /**
     * Sets the video path.
     *
     * @param path the video path
     */
    void setVideoPath(@NonNull final String path);

    /**
     * Sets whether or not the video should capture UI clicks.
     *
     * @param clickable whether or not the video should capture UI clicks
     */
    void setVideoClickable(final boolean clickable);

    /**
     * Starts the video.
     */
    void startVideo();

    /**
     * Stops the video.
     */
    void stopVideo();

    /**
     * Seeks to a particular location within the video.
     *
     * @param msec the new position
     */
    void videoSeekTo(final int msec);

    /**
     * Returns true if the video is playing.
     *
     * @return true if the video is playing
     */
    boolean videoIsPlaying();

    /**
     * @return the current playback position in the video, in ms
     */
    int videoGetCurrentPositionMs();

    /**
     * @return the duration of the video, in ms
     */
    int videoGetDurationMs();

    /**
     * Displays the given bitmap as the last video frame.
     *
     * @param bitmap the last video frame
     */
    void showLastVideoFrame(@NonNull Bitmap bitmap);
}
