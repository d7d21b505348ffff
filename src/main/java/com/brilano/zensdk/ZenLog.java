package com.brilano.zensdk;

import android.util.Log;

/**
 * Logging is off until enableDebugLog is called, since the flag starts false. ZenSDK turns it on
 * in sandbox mode.
 */
public class ZenLog {

    private static boolean m_isDebugLogEnabled = false;

    /**
     * Messages printed before enableDebugLog are dropped, not buffered.
     */
    public static void print(String tag, String msg) {
        if (m_isDebugLogEnabled) {
            Log.d(tag, msg);
        }
    }

    /**
     * Nothing in this class sets the flag back to false.
     */
    public static void enableDebugLog() {
        m_isDebugLogEnabled = true;
    }
}
