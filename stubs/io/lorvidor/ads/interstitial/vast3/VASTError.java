// Stand-in for the MAX ad SDK's VAST error codes (utility): working. Each value carries its VAST
// error code as a string, for the [ERRORCODE] macro.
package io.lorvidor.ads.interstitial.vast3;

import android.support.annotation.NonNull;

public enum VASTError {
    MEDIA_FILE_NOT_FOUND("401");

    @NonNull private final String mErrorCode;

    VASTError(@NonNull final String errorCode) {
        mErrorCode = errorCode;
    }

    @NonNull
    public String getErrorCode() {
        return mErrorCode;
    }
}
