package com.brilano.zensdk;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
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
     * is always a complete download.
     */
    private static void download(String url, File file) {
        File tmpFile = new File(file.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                ZenLog.print(TAG, "failed to download " + url + " (HTTP " + code + ")");
                return;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(tmpFile);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
            if (!tmpFile.renameTo(file)) {
                ZenLog.print(TAG, "failed to store " + url + " as " + file.getPath());
                tmpFile.delete();
                return;
            }
            ZenLog.print(TAG, "downloaded " + url + " to " + file.getPath());
        } catch (Exception e) {
            ZenLog.print(TAG, "failed to download " + url + ": " + e);
            tmpFile.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
