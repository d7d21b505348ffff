package com.brilano.zensdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helpers shared by ZenSDK and the cross promotion popups.
 */
public class ZenUtils {

    /**
     * The MD5 of the text as 32 lower-case hex digits; downloaded images are stored under this
     * name.
     */
    public static String getMd5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // UTF-8 fixes the bytes that are hashed, so the same text gives the same file name on
            // every device.
            byte[] digest = md.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff treats the byte as unsigned, so 0xAB prints as "ab", not as a negative
                // value; %02x keeps the leading zero, so 0x0A prints as "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this is not expected to be reached.
            throw new RuntimeException(e);
        }
    }

    /**
     * Path of a file with the given name in the app's private files directory.
     */
    public static String getFilePath(Context context, String filename) {
        return new File(context.getFilesDir(), filename).getAbsolutePath();
    }

    /**
     * Lays the view out full screen with the system bars hidden (immersive sticky).
     */
    public static void setViewSystemUiVisibility(View view) {
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Lets the back key dismiss the popup.
     */
    public static void setViewBackPressedSupport(final PopupWindow window) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View contentView = window.getContentView();
        // The content view has to be focusable and focused, or key events, the back key among
        // them, never reach the listener.
        contentView.setFocusableInTouchMode(true);
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting on ACTION_UP only keeps one press from being handled twice.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    window.dismiss();
                    return true;
                }
                return false;
            }
        });
        contentView.requestFocus();
    }
}
