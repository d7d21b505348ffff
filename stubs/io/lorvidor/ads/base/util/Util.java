// Stand-in for the MAX ad SDK's helpers (utility): working.
package io.lorvidor.ads.base.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class Util {
    /**
     * Null equals null.
     */
    public static boolean equals(@Nullable final Object a, @Nullable final Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static float dipsToPixels(final float dips, @NonNull final Context context) {
        return dips * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Rounded to the nearest pixel.
     */
    public static int dipsToIntPixels(final float dips, @NonNull final Context context) {
        return Math.round(dipsToPixels(dips, context));
    }
}
