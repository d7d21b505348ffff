// Stand-in for the MAX ad SDK's media file picker (utility): working. Of the VAST MediaFiles that
// Android can play from a downloaded file, picks the one whose size is closest to the screen's.
package io.lorvidor.ads.interstitial.vast3;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MediaFilePicker {
    private static final List<String> PLAYABLE_TYPES = Arrays.asList("video/mp4", "video/3gpp", "video/webm");

    private final long mScreenArea;

    public MediaFilePicker(@NonNull final Context context) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mScreenArea = (long) metrics.widthPixels * metrics.heightPixels;
    }

    /**
     * Null when none is playable. On equal distance the earlier one wins.
     */
    @Nullable
    MediaFile pickMediaFile(@NonNull final List<MediaFile> mediaFiles) {
        MediaFile best = null;
        long bestDistance = Long.MAX_VALUE;
        for (final MediaFile mediaFile : mediaFiles) {
            if (TextUtils.isEmpty(mediaFile.url) || mediaFile.type == null
                    || !PLAYABLE_TYPES.contains(mediaFile.type.trim().toLowerCase(Locale.US))) {
                continue;
            }
            final long distance = Math.abs((long) mediaFile.width * mediaFile.height - mScreenArea);
            if (distance < bestDistance) {
                best = mediaFile;
                bestDistance = distance;
            }
        }
        return best;
    }

    /**
     * One MediaFile element of the VAST XML.
     */
    static class MediaFile {
        @NonNull final String url;
        @Nullable final String type;
        final int width;
        final int height;

        MediaFile(@NonNull final String url, @Nullable final String type, final int width, final int height) {
            this.url = url;
            this.type = type;
            this.width = width;
            this.height = height;
        }
    }
}
