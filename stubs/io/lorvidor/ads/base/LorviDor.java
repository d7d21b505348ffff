// Stand-in for the LorviDor (MAX) ad SDK entry point (ad service): plain, no ads; it only marks the
// SDK initialized and holds the HTTP client and the media file cache that the VAST code uses.
package io.lorvidor.ads.base;

import android.app.Application;
import android.support.annotation.NonNull;

import java.io.File;

import io.lorvidor.ads.base.cache.MaxDiskLruCache;
import okhttp3.OkHttpClient;

public class LorviDor {
    private static boolean sInitialized;
    private static OkHttpClient sVASTApiClient;
    private static MaxDiskLruCache sMaxDiskLruCache;

    /**
     * Later calls keep the client and cache of the first one. The flag's meaning is not visible from
     * the one caller (it passes false); this stand-in takes no action on it.
     */
    public static void initialize(@NonNull final Application application, final boolean flag) {
        if (sInitialized) {
            return;
        }
        sVASTApiClient = new OkHttpClient();
        sMaxDiskLruCache = new MaxDiskLruCache(new File(application.getCacheDir(), "lorvidor"));
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    /**
     * Null until initialize has run.
     */
    public static OkHttpClient getVASTApiClient() {
        return sVASTApiClient;
    }

    /**
     * Null until initialize has run.
     */
    public static MaxDiskLruCache getMaxDiskLruCache() {
        return sMaxDiskLruCache;
    }
}
