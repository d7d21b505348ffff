/*
 * Checks that AdUnit.from turns a parsed ad unit response into format, size and millisecond
 * timings, and that absent or negative inputs fall back to defaults. Gson reads only exposed
 * fields.
 */
package io.lorvidor.ads.base.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.GsonBuilder;

import io.lorvidor.ads.base.api.AdUnitResponse;

import org.junit.Test;

public class AdUnitTest {
    /**
     * A null JSON string reaches AdUnit.from as null. The result is flattened to "FORMAT WxH load
     * skip max" so each case is one assertion.
     */
    private static String from(String json) {
        AdUnit u = AdUnit.from(json == null ? null
                : new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(json, AdUnitResponse.class));
        return u.getFormat() + " " + u.getWidth() + "x" + u.getHeight() + " " + u.getInterstitialLoadTimeoutMs()
                + " " + u.getSkipOffsetMs() + " " + u.getMaxDurationMs();
    }

    @Test
    public void fromReadsTheResponseInMillisecondsWithDefaults() {
        // Seconds fields scale by 1000: skip_level 5 gives 5000 and max_duration 30 gives 30000.
        // The load timeout is already in ms and stays 15000, and the format is upper-cased.
        assertEquals("INTERSTITIAL 320x480 15000 5000 30000", from("{\"format\":\"Interstitial\",\"width\":320,"
                + "\"height\":480,\"skip_level\":5,\"max_duration\":30,\"interstitial_load_timeout_ms\":15000}"));
        // Missing or negative values take the defaults.
        assertEquals("EMPTY -1x-1 30000 5000 60000", from(null));
        // Lower-case banner50 still maps to BANNER50. The negative skip level and load timeout,
        // and the missing max duration, give 5000, 30000 and 60000.
        assertEquals("BANNER50 1x1 30000 5000 60000", from(
                "{\"format\":\"banner50\",\"width\":1,\"height\":1,\"skip_level\":-1,\"interstitial_load_timeout_ms\":-5}"));
    }
}
