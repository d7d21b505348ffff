// Stand-in for the MAX ad SDK's disk cache (utility): working. Each url is kept as one file in the
// cache directory, named by the MD5 hex of the url.
package io.lorvidor.ads.base.cache;

import android.support.annotation.NonNull;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class MaxDiskLruCache {
    @NonNull private final File mDirectory;

    public MaxDiskLruCache(@NonNull final File directory) {
        mDirectory = directory;
    }

    public boolean containsKey(@NonNull final String url) {
        return getFile(url).exists();
    }

    @NonNull
    public String getFilePath(@NonNull final String url) {
        return getFile(url).getAbsolutePath();
    }

    /**
     * Writes the source to the url's file on the io scheduler, closes it and completes without
     * items. contentLength may be -1 (unknown); the whole source is written regardless.
     */
    @NonNull
    public Observable<Void> putAsync(@NonNull final String url, @NonNull final BufferedSource source,
                                     final long contentLength) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                mDirectory.mkdirs();
                final BufferedSink sink = Okio.buffer(Okio.sink(getFile(url)));
                try {
                    sink.writeAll(source);
                } finally {
                    sink.close();
                    source.close();
                }
            }
        }).subscribeOn(Schedulers.io()).<Void>toObservable();
    }

    @NonNull
    private File getFile(@NonNull final String url) {
        return new File(mDirectory, md5(url));
    }

    @NonNull
    private static String md5(@NonNull final String s) {
        try {
            final byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
