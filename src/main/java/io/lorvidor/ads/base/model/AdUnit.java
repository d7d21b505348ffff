/*
 * Turns a server ad unit response into an immutable description of one ad slot. The format string
 * is mapped to an enum, and the timing values are normalized once in the constructor so the
 * getters return ready-to-use milliseconds. Missing or negative timings fall back to constants,
 * and a null response gives an EMPTY unit.
 */
package io.lorvidor.ads.base.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.lorvidor.ads.base.Constants;
import io.lorvidor.ads.base.api.AdUnitResponse;

import java.util.concurrent.TimeUnit;

public class AdUnit {
    public enum Format {
        BANNER,
        BANNER300X250,
        BANNER50,
        BANNER90,
        NATIVE,
        INSTREAM,
        INTERSTITIAL,
        EMPTY;

        @NonNull
        public static Format from(@Nullable String type) {
            if ("banner".equalsIgnoreCase(type)) {
                return BANNER;
            }
            if ("banner300x250".equalsIgnoreCase(type)) {
                return BANNER300X250;
            }
            if ("banner50".equalsIgnoreCase(type)) {
                return BANNER50;
            }
            if ("banner90".equalsIgnoreCase(type)) {
                return BANNER90;
            }
            if ("native".equalsIgnoreCase(type)) {
                return NATIVE;
            }
            if ("instream".equalsIgnoreCase(type)) {
                return INSTREAM;
            }
            if ("interstitial".equalsIgnoreCase(type)) {
                return INTERSTITIAL;
            }
            return EMPTY;
        }
    }

    @NonNull
    public static AdUnit from(@Nullable AdUnitResponse adUnitResponse) {
        if (adUnitResponse == null) {
            // Width and height of -1 mark an unknown size, and the null timings make the
            // constructor pick every default.
            return new AdUnit(Format.from(null), -1, -1, null, null, null);
        }
        return new AdUnit(
                Format.from(adUnitResponse.format),
                adUnitResponse.width,
                adUnitResponse.height,
                adUnitResponse.interstitialLoadTimeoutMs,
                adUnitResponse.skipOffsetSeconds,
                adUnitResponse.maxDurationSeconds
        );
    }

    @NonNull
    private final Format mFormat;
    private final int mWidth;
    private final int mHeight;
    private final int mInterstitialLoadTimeoutMs;
    /**
     * Holds milliseconds even though the response supplies seconds; the conversion happens in the
     * constructor.
     */
    private final int mSkipOffsetMs;
    private final int mMaxDurationMs;

    public AdUnit(@NonNull Format format,
                  int width,
                  int height,
                  @Nullable Integer interstitialLoadTimeoutMs,
                  @Nullable Integer skipOffsetSeconds,
                  @Nullable Integer maxDurationSeconds) {
        mFormat = format;
        mWidth = width;
        mHeight = height;
        // Null and negative values count as unset, but zero is kept as given rather than replaced
        // by the default.
        mInterstitialLoadTimeoutMs = interstitialLoadTimeoutMs != null && interstitialLoadTimeoutMs >= 0
                ? interstitialLoadTimeoutMs
                : Constants.DEFAULT_INTERSTITIAL_LOAD_TIMEOUT_MS;
        // A value of 5 seconds becomes 5000; the long from toMillis is narrowed to int, so inputs
        // above Integer.MAX_VALUE / 1000 seconds do not keep their value.
        mSkipOffsetMs = skipOffsetSeconds != null && skipOffsetSeconds >= 0
                ? (int) TimeUnit.SECONDS.toMillis(skipOffsetSeconds)
                : Constants.DEFAULT_VAST_SKIP_OFFSET_MS;
        mMaxDurationMs = maxDurationSeconds != null && maxDurationSeconds >= 0
                ? (int) TimeUnit.SECONDS.toMillis(maxDurationSeconds)
                : Constants.DEFAULT_VAST_MAX_DURATION_MS;
    }

    @NonNull
    public Format getFormat() {
        return mFormat;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getInterstitialLoadTimeoutMs() {
        return mInterstitialLoadTimeoutMs;
    }

    public int getMaxDurationMs() {
        return mMaxDurationMs;
    }

    public int getSkipOffsetMs() {
        return mSkipOffsetMs;
    }
}
