// Stand-in for the MAX ad SDK's Optional (utility): working. Holds a value or nothing, so an absent
// value can travel through RxJava, which refuses nulls.
package io.lorvidor.ads.base.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class Optional<T> {
    @Nullable private final T mValue;

    private Optional(@Nullable final T value) {
        mValue = value;
    }

    /**
     * of(null) gives an empty Optional.
     */
    @NonNull
    public static <T> Optional<T> of(@Nullable final T value) {
        return new Optional<T>(value);
    }

    public boolean isPresent() {
        return mValue != null;
    }

    /**
     * Null when empty.
     */
    @Nullable
    public T get() {
        return mValue;
    }
}
