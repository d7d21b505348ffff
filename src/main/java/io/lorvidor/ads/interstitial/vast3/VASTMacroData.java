/*
 * Defines the three optional values that fill VAST tracking-URL macros (an error, a content
 * playhead and an asset URI), plus a shared instance whose getters all return null for when none
 * of them apply.
 */
package io.lorvidor.ads.interstitial.vast3;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface VASTMacroData {
    @NonNull VASTMacroData EMPTY_VAST_MACRO_DATA = new VASTMacroData() {
        @Nullable
        @Override
        public VASTError getVASTError() {
            return null;
        }

        @Nullable
        @Override
        public Integer getContentPlayhead() {
            return null;
        }

        @Nullable
        @Override
        public String getAssetUri() {
            return null;
        }
    };

    @Nullable VASTError getVASTError();
    @Nullable Integer getContentPlayhead();
    @Nullable String getAssetUri();
}
