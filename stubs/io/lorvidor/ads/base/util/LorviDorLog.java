// Stand-in for the MAX ad SDK's logger (utility): working, writes to android.util.Log.
package io.lorvidor.ads.base.util;

import android.util.Log;

public class LorviDorLog {
    public static void d(final String tag, final String message) {
        Log.d(tag, message);
    }

    public static void d(final String tag, final String message, final Throwable throwable) {
        Log.d(tag, message, throwable);
    }

    public static void w(final String tag, final String message) {
        Log.w(tag, message);
    }

    public static void e(final String tag, final String message) {
        Log.e(tag, message);
    }

    public static void e(final String tag, final String message, final Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
