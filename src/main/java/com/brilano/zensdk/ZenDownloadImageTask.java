package com.brilano.zensdk;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

/**
 * Downloads each url to ZenUtils.getFilePath(ZenUtils.getMd5(url)) in the background, then calls
 * the IPostExecute (if any) once on the UI thread, whether or not every download succeeded.
 */
public class ZenDownloadImageTask extends AsyncTask<String, Void, Void> {
    private static final String TAG = "ZenDownloadImageTask";

    public interface IPostExecute {
        void execute();
    }

    private final Context m_context;
    private final IPostExecute m_postExecute;

    public ZenDownloadImageTask(Context context, IPostExecute postExecute) {
        m_context = context;
        m_postExecute = postExecute;
    }

    @Override
    protected Void doInBackground(String... urls) {
        for (String url : urls) {
            if (url == null || url.isEmpty()) {
                continue;
            }
            download(url, new File(ZenUtils.getFilePath(m_context, ZenUtils.getMd5(url))));
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (m_postExecute != null) {
            m_postExecute.execute();
        }
    }

    /**
     * Writes to a temporary file first and renames it at the end, so a file under the final name
     * is always a complete download. A failed request (e.g. HTTP 404) throws before the file is made.
     */
    private static void download(String url, File file) {
        File tmpFile = new File(file.getPath() + ".tmp");
        try {
            ZenSDK.copyFile(new URL(url).openStream(), new FileOutputStream(tmpFile));
            if (!tmpFile.renameTo(file)) {
                throw new IOException("cannot rename " + tmpFile.getPath());
            }
            ZenLog.print(TAG, "downloaded " + url + " to " + file.getPath());
        } catch (Exception e) {
            ZenLog.print(TAG, "failed to download " + url + ": " + e);
            tmpFile.delete();
        }
    }
}
