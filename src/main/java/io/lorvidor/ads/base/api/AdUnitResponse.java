/*
 * Plain holder that Gson fills from a JSON ad unit description, mapping each snake_case key to a
 * public field.
 */
package io.lorvidor.ads.base.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdUnitResponse {
    @SerializedName("width")
    @Expose
    @NonNull
    public Integer width;
    @SerializedName("height")
    @Expose
    @NonNull
    public Integer height;
    /**
     * Boxed Integers let a missing key stay null instead of zero; the NonNull marks on other
     * fields are not checked when Gson parses.
     */
    @SerializedName("max_duration")
    @Expose
    @Nullable
    public Integer maxDurationSeconds;
    @SerializedName("skip_level")
    @Expose
    @Nullable
    public Integer skipOffsetSeconds;
    @SerializedName("interstitial_load_timeout_ms")
    @Expose
    @Nullable
    public Integer interstitialLoadTimeoutMs;
    @SerializedName("format")
    @Expose
    @NonNull
    public String format;
}
