// Stand-in for the MAX ad SDK's VAST helpers (utility): working.
package io.lorvidor.ads.interstitial.vast3;

import android.support.annotation.NonNull;

import java.util.Locale;

public class VASTUtil {
    /**
     * Formats a time as VAST's HH:MM:SS.mmm, e.g. 3723004 ms gives "01:02:03.004".
     */
    @NonNull
    public static String formatTimeMs(final int timeMs) {
        final int hours = timeMs / 3600000;
        final int minutes = timeMs / 60000 % 60;
        final int seconds = timeMs / 1000 % 60;
        final int millis = timeMs % 1000;
        return String.format(Locale.US, "%02d:%02d:%02d.%03d", hours, minutes, seconds, millis);
    }
}
