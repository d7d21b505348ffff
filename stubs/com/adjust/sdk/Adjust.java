// Stand-in for the Adjust SDK (attribution service): plain, no network. Only the members the
// project calls. onCreate starts it; the device's Adjust id is then given on the main looper, as
// the SDK gives it once its first session is answered. The id is made once and kept in the app's
// SharedPreferences, so it stays the same for the app.
package com.adjust.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class Adjust {
    private static final String PREFS_NAME = "adjust_stand_in";
    private static final String KEY_ADID = "adid";

    private static volatile String sAdid = null;
    private static boolean sStarted = false;

    public static void onCreate(AdjustConfig config) {
        if (sStarted) {
            return;
        }
        sStarted = true;
        final Context context = config.context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                String adid = prefs.getString(KEY_ADID, null);
                if (adid == null) {
                    // The id is made on the device here, while the real SDK's adid is assigned by
                    // Adjust's servers.
                    adid = UUID.randomUUID().toString().replace("-", "");
                    prefs.edit().putString(KEY_ADID, adid).commit();
                }
                sAdid = adid;
            }
        });
    }

    /** The stand-in keeps no session, so resuming and pausing change nothing. */
    public static void onResume() {
    }

    public static void onPause() {
    }

    /** null until Adjust has been started and has given the id. */
    public static String getAdid() {
        return sAdid;
    }
}
