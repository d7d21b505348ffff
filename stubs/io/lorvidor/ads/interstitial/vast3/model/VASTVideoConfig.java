// Stand-in for the MAX ad SDK's VAST video config (utility): working. What VASTProcessor read from
// the VAST XML (the picked media file url, the Error tracker urls) plus what the preparer sets.
package io.lorvidor.ads.interstitial.vast3.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

public class VASTVideoConfig {
    @NonNull private final String mMediaFileUrl;
    @NonNull private final List<String> mErrorTrackers;
    @Nullable private String mMediaFileDiskUrl;
    private int mSkipOffsetMs;
    private int mMaxDurationMs;

    public VASTVideoConfig(@NonNull final String mediaFileUrl, @NonNull final List<String> errorTrackers) {
        mMediaFileUrl = mediaFileUrl;
        mErrorTrackers = errorTrackers;
    }

    @NonNull
    public String getMediaFileUrl() {
        return mMediaFileUrl;
    }

    @NonNull
    public List<String> getErrorTrackers() {
        return mErrorTrackers;
    }

    /**
     * Null until the media file has been cached.
     */
    @Nullable
    public String getMediaFileDiskUrl() {
        return mMediaFileDiskUrl;
    }

    public void setMediaFileDiskUrl(@Nullable final String mediaFileDiskUrl) {
        mMediaFileDiskUrl = mediaFileDiskUrl;
    }

    public void setSkipOffset(final int skipOffsetMs) {
        mSkipOffsetMs = skipOffsetMs;
    }

    public void setMaxDurationMs(final int maxDurationMs) {
        mMaxDurationMs = maxDurationMs;
    }
}
