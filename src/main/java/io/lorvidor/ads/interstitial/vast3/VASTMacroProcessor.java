/*
 * Rewrites tracking URLs by replacing bracketed macro tokens with values collected through chained
 * with-methods. Each instance starts with a random cache-busting number. The with-methods add an
 * error code, a formatted playhead and an encoded asset URI. processUrl then substitutes every
 * known token and uses an empty string for any value never set.
 */
package io.lorvidor.ads.interstitial.vast3;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import io.lorvidor.ads.base.util.LorviDorLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class VASTMacroProcessor {
    public enum VASTMacro {
        ERRORCODE,
        CONTENTPLAYHEAD,
        CACHEBUSTING,
        ASSETURI,
    }

    @NonNull private static final String TAG = VASTMacroProcessor.class.getSimpleName();

    /**
     * Scales a random fraction by 1E8, rounds it and left-pads it with zeros. For example, 0.00042
     * becomes 42000 and then "00042000".
     */
    @NonNull private static String getCachebustingString() {
        return String.format(Locale.US, "%08d", Math.round(Math.random() * 1E8));
    }

    @NonNull private final Map<VASTMacro, String> mMacroMap = new HashMap<>();


    public VASTMacroProcessor() {
        this(getCachebustingString());
    }

    /**
     * Takes a fixed cache-busting string, so the output URLs are predictable.
     */
    VASTMacroProcessor(@NonNull final String randomizedString) {
        mMacroMap.put(VASTMacro.CACHEBUSTING, randomizedString);
    }

    @NonNull
    public String processUrl(@NonNull final String unprocessed) {
        if (TextUtils.isEmpty(unprocessed)) {
            return unprocessed;
        }

        String url = unprocessed;
        for (final VASTMacro macro : VASTMacro.values()) {
            String macroValue = mMacroMap.get(macro);
            // Unset macros are still replaced, so "e=[ERRORCODE]" turns into "e=" rather than
            // leaving the token in the URL.
            if (macroValue == null) {
                macroValue = "";
            }
            url = url.replaceAll("\\[" + macro.name() + "]", macroValue);
        }
        return url;
    }

    @NonNull
    public VASTMacroProcessor withVASTError(@Nullable final VASTError vastError) {
        // A null argument, like an empty playhead timestamp or asset URI below, leaves any earlier
        // value in place rather than clearing it.
        if (vastError == null) {
            return this;
        }

        mMacroMap.put(VASTMacro.ERRORCODE, vastError.getErrorCode());
        return this;
    }

    @NonNull
    public VASTMacroProcessor withContentPlayHeadMs(@Nullable final Integer contentPlayHeadMs) {
        if (contentPlayHeadMs == null) {
            return this;
        }

        final String timestamp = VASTUtil.formatTimeMs(contentPlayHeadMs);
        if (!TextUtils.isEmpty(timestamp)) {
            mMacroMap.put(VASTMacro.CONTENTPLAYHEAD, timestamp);
        }
        return this;
    }

    @NonNull
    public VASTMacroProcessor withAssetUri(@Nullable final String assetUri) {
        if (TextUtils.isEmpty(assetUri)) {
            return this;
        }

        // Keeps the raw URI if encoding throws. Otherwise "a b/c" becomes "a+b%2Fc", so it fits
        // inside one query parameter.
        String encodedUri = assetUri;
        try {
            encodedUri = URLEncoder.encode(assetUri, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // This is never called.
            LorviDorLog.d(TAG, "Failed to encode url", e);
        }

        mMacroMap.put(VASTMacro.ASSETURI, encodedUri);
        return this;
    }
}
