/*
 * Holds shared SDK constants: version strings, the host and base URL, and default VAST and
 * interstitial timings in milliseconds.
 */
package io.lorvidor.ads.base;

import android.support.annotation.NonNull;

import java.util.concurrent.TimeUnit;

public class Constants {
    @NonNull public static final String API_VERSION = "1";

    /**
     * TimeUnit returns a long, which is cast to int; 60 seconds becomes 60000 ms, well inside int
     * range.
     */
    public static final int DEFAULT_VAST_MAX_DURATION_MS = (int)
            TimeUnit.SECONDS.toMillis(60);
    public static final int DEFAULT_VAST_SKIP_OFFSET_MS = (int)
            TimeUnit.SECONDS.toMillis(5);
    public static final int DEFAULT_INTERSTITIAL_LOAD_TIMEOUT_MS = (int)
            TimeUnit.SECONDS.toMillis(30);

    @NonNull public static final String SDK_VERSION = "1.6.0";
    @NonNull public static final String HOST = "ads.sdkhost.example";
    /**
     * Built from HOST, so it always matches it.
     */
    @NonNull public static final String LORVIDOR_URL = "https://" + HOST + "/";
}
