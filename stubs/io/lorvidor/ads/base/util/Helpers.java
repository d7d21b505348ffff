// Stand-in for the MAX ad SDK's helpers (utility): working.
package io.lorvidor.ads.base.util;

import android.support.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

public class Helpers {
    /**
     * Makes timers, so tests can hand RefreshTimer a factory of their own.
     */
    public static class TimerFactory {
        /**
         * Emits 0L once after the given number of seconds (on the computation scheduler), then
         * completes.
         */
        @NonNull
        public Observable<Long> createTimerSeconds(final long seconds) {
            return Observable.timer(seconds, TimeUnit.SECONDS);
        }
    }
}
