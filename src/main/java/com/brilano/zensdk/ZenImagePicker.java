package com.brilano.zensdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Lets the user pick an image through a chooser. The picked image is copied into the app's files
 * directory and its path goes to native code on the GL thread, together with the raw result code;
 * a cancel or a failed copy gives an empty path.
 */
public class ZenImagePicker {
    private static final String TAG = "ZenImagePicker";
    /**
     * Must differ from every other request code the activity uses, since onActivityResult matches
     * on this value alone.
     */
    private static final int REQUEST_CODE_IMAGE_PICKER = 23410003;
    /**
     * Every pick overwrites the same file, so a path handed to native code holds only the latest
     * image.
     */
    private static final String PICKED_IMAGE_FILE = "zen_picked_image";

    private static ZenImagePicker m_instance = null;

    private Activity m_activity = null;

    public static ZenImagePicker getInstance() {
        if (m_instance == null) {
            m_instance = new ZenImagePicker();
        }
        return m_instance;
    }

    private ZenImagePicker() {
    }

    public void show(Activity activity, String title) {
        // Kept for the copy in onActivityResult; a new show replaces it.
        m_activity = activity;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(Intent.createChooser(intent, title), REQUEST_CODE_IMAGE_PICKER);
    }

    /**
     * Ignores request codes it does not own.
     */
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_IMAGE_PICKER) {
            return;
        }

        String path = "";
        Uri uri = (data != null) ? data.getData() : null;
        // Copies only on RESULT_OK with a uri and a remembered activity; otherwise the path stays
        // empty, and native code is still called.
        if (resultCode == Activity.RESULT_OK && uri != null && m_activity != null) {
            path = copyToFile(uri);
        }

        final String imagePath = path;
        // Reached for every result with this request code, so native code gets an answer even on
        // cancel.
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                OnImagePickerResult(resultCode, imagePath);
            }
        });
    }

    private String copyToFile(Uri uri) {
        String path = ZenUtils.getFilePath(m_activity, PICKED_IMAGE_FILE);
        try {
            InputStream in = m_activity.getContentResolver().openInputStream(uri);
            ZenSDK.copyFile(in, new FileOutputStream(path));
            return path;
        } catch (Exception e) {
            ZenLog.print(TAG, "failed to copy the picked image " + uri + ": " + e);
            return "";
        }
    }

    private static native void OnImagePickerResult(int resultCode, String imagePath);
}
