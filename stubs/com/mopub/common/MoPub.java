// Stand-in for the MoPub SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.privacy.PersonalInfoManager;

/**
 * SDK entry points. Initialization answers onInitializationFinished on the main looper; the
 * consent manager exists from then on (null before). The lifecycle calls have nothing to do.
 */
public final class MoPub {
    private static PersonalInfoManager s_personalInfoManager = null;

    private MoPub() {}

    public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration,
                                     final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (s_personalInfoManager == null)
                    s_personalInfoManager = new PersonalInfoManager();
                if (listener != null)
                    listener.onInitializationFinished();
            }
        });
    }

    public static PersonalInfoManager getPersonalInformationManager() {
        return s_personalInfoManager;
    }

    public static void onStart(Activity activity) {}

    public static void onPause(Activity activity) {}

    public static void onStop(Activity activity) {}

    public static void onResume(Activity activity) {}

    public static void onDestroy(Activity activity) {}
}
