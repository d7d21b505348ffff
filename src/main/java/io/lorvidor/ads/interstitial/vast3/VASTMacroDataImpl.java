/*
 * Holds an immutable set of macro values, built through a nested builder whose setters can be
 * chained in any order and then frozen by build. The static factory covers the common case where
 * only an error is known. Equality and hashing compare all three values, so two instances built
 * from the same inputs are interchangeable as map keys or in test assertions.
 */
package io.lorvidor.ads.interstitial.vast3;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.lorvidor.ads.base.util.Util;

import java.util.Arrays;

public class VASTMacroDataImpl implements VASTMacroData {
    /**
     * Shortcut for an instance with only the error set. Playhead and asset URI stay null, and a
     * null error gives an instance with all three values null.
     */
    @NonNull
    public static VASTMacroData from(@Nullable final VASTError vastError) {
        return new Builder().withVASTError(vastError).build();
    }

    @Nullable private final VASTError mVASTError;
    @Nullable private final Integer mContentPlayHead;
    @Nullable private final String mAssetUri;

    private VASTMacroDataImpl(Builder builder) {
        mVASTError = builder.mVASTError;
        mContentPlayHead = builder.mContentPlayHead;
        mAssetUri = builder.mAssetUri;
    }

    @Nullable
    @Override
    public VASTError getVASTError() {
        return mVASTError;
    }

    @Nullable
    @Override
    public Integer getContentPlayhead() {
        return mContentPlayHead;
    }

    @Nullable
    @Override
    public String getAssetUri() {
        return mAssetUri;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VASTMacroDataImpl that = (VASTMacroDataImpl) o;

        return mVASTError == that.mVASTError
                && Util.equals(mContentPlayHead, that.mContentPlayHead)
                && Util.equals(mAssetUri, that.mAssetUri);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode accepts null elements, so an all-null instance still hashes without
        // error, using the same three fields that equals compares.
        return Arrays.hashCode(new Object[]{mVASTError, mContentPlayHead, mAssetUri});
    }

    public static class Builder {
        @Nullable private VASTError mVASTError;
        @Nullable private Integer mContentPlayHead;
        @Nullable private String mAssetUri;

        @NonNull
        public Builder withVASTError(@Nullable final VASTError vastError) {
            mVASTError = vastError;
            return this;
        }

        @NonNull
        public Builder withContentPlayHead(@Nullable final Integer contentPlayHead) {
            mContentPlayHead = contentPlayHead;
            return this;
        }

        @NonNull
        public Builder withAssetUri(@Nullable final String assetUri) {
            mAssetUri = assetUri;
            return this;
        }

        @NonNull
        public VASTMacroDataImpl build() {
            return new VASTMacroDataImpl(this);
        }
    }
}
