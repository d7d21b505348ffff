package com.brilano.zensdk;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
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
            // The file name is the url's MD5, so the same url always maps to the same file, and a
            // new download overwrites it.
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
     * A failed request (e.g. HTTP 404) throws before the file is made.
     */
    private static void download(String url, File file) {
        try {
            // A failure is only logged, so one bad url does not stop the loop over the rest.
            ZenSDK.copyFile(new URL(url).openStream(), new FileOutputStream(file));
            ZenLog.print(TAG, "downloaded " + url + " to " + file.getPath());
        } catch (Exception e) {
            ZenLog.print(TAG, "failed to download " + url + ": " + e);
        }
    }
}
