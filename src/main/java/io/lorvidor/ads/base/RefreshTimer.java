package io.lorvidor.ads.base;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import io.lorvidor.ads.base.util.Helpers;
import io.lorvidor.ads.base.util.LorviDorLog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Timer that notifies its listener when an ad should be refreshed. The timer can be in one
 * of four states:
 *
 *      STARTED: The refresh interval has started and is currently running
 *      PAUSED: pause() was called; the timer restarts on resume() if start() had been called
 *      STOPPED: start() was not called yet, the timer completed, or stop() was called
 *      DESTROYED: destroy() called, should no longer be used
 */
@MainThread
public class RefreshTimer {
    public static final int DEFAULT_REFRESH_TIME_SECONDS = 60; // Default to 1 minute refresh
    @NonNull private static final String TAG = RefreshTimer.class.getSimpleName();
    @NonNull private final Helpers.TimerFactory mTimerFactory;
    @NonNull private State mState;

    @Nullable private Disposable mDisposable;
    @Nullable private Listener mListener;

    // Whether start() has been called, so that resume() knows whether to restart the timer
    private boolean mStartCalled;

    public interface Listener {
        public void onTimerComplete();
    }

    public enum State {
        STARTED, PAUSED, STOPPED, DESTROYED
    }

    public RefreshTimer() {
        this(new Helpers.TimerFactory());
    }

    @VisibleForTesting
    RefreshTimer(@NonNull final Helpers.TimerFactory timerFactory) {
        mTimerFactory = timerFactory;
        mState = State.STOPPED;
    }

    public void setListener(@Nullable final Listener listener) {
        mListener = listener;
    }

    /**
     * Starts the refresh timer with an amount of time in seconds to wait for refresh timer.
     *
     * @param refreshTimeSeconds The number of seconds to wait before issuing a timer complete. If
     *                           this is negative, the default refresh time will be used.
     */
    public void start(final long refreshTimeSeconds) {
        // A destroyed timer ignores every call except destroy().
        if (mState.equals(State.DESTROYED)) {
            return;
        }
        // Recorded even while paused, so a later resume() starts the timer instead of staying
        // stopped.
        mStartCalled = true;
        // While paused, the start is deferred and the given duration is discarded; resume()
        // restarts with 0 seconds.
        if (mState.equals(State.PAUSED)) {
            return;
        }
        doStart(refreshTimeSeconds);
    }

    /**
     * Stops any running timer and starts a new one that notifies the listener when it completes.
     */
    private void doStart(final long refreshTimeSeconds) {
        LorviDorLog.d(TAG, "Starting ad refresh timer for " + refreshTimeSeconds + " seconds");
        // For example, start(-1) waits 60 seconds, while start(0) completes almost immediately.
        final long refreshTime = refreshTimeSeconds < 0 ?
                RefreshTimer.DEFAULT_REFRESH_TIME_SECONDS : refreshTimeSeconds;
        // Disposes any earlier timer so only one subscription can fire at a time.
        stop();
        mState = State.STARTED;
        mDisposable = mTimerFactory.createTimerSeconds(refreshTime)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // Runs before the callback, so a start() made inside onTimerComplete
                        // keeps its new timer running.
                        stop();
                        // The listener is read when the timer fires, so a listener set after
                        // start() is still notified.
                        if (mListener != null) {
                            mListener.onTimerComplete();
                        }
                    }
                });
    }

    public void pause() {
        if (mState.equals(State.DESTROYED)) {
            return;
        }
        LorviDorLog.d(TAG, "Pausing ad refresh timer");
        stop();
        mState = State.PAUSED;
    }

    public void resume() {
        // Only a paused timer resumes; from STARTED, STOPPED or DESTROYED this does nothing.
        if (!mState.equals(State.PAUSED)) {
            return;
        }
        LorviDorLog.d(TAG, "Resuming ad refresh timer");
        // Paused without any start() call, so the timer goes to STOPPED rather than firing.
        if (!mStartCalled) {
            stop();
            return;
        }
        // Fires at once instead of restarting the full interval, so the refresh missed while
        // paused happens immediately.
        doStart(0);
    }

    public void stop() {
        if (mState.equals(State.DESTROYED)) {
            return;
        }
        // The disposable reference is kept after dispose(); disposing it again is harmless.
        mState = State.STOPPED;
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    public void destroy() {
        LorviDorLog.d(TAG, "Destroying ad refresh timer");
        stop();
        // Set after stop(), because stop() returns early once the state is DESTROYED.
        mState = State.DESTROYED;
    }
}
