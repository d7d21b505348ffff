// Stand-in for the AppLovin SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.applovin.sdk;

import android.content.Context;

/**
 * One SDK object per process. Nothing needs starting, so initializeSdk has nothing to do.
 */
public final class AppLovinSdk {
    private static AppLovinSdk s_instance = null;

    private final AppLovinAdService m_adService = new AppLovinAdService();
    private final AppLovinSdkSettings m_settings = new AppLovinSdkSettings();

    private AppLovinSdk() {}

    public static void initializeSdk(Context context) {
        getInstance(context);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (s_instance == null)
            s_instance = new AppLovinSdk();
        return s_instance;
    }

    public AppLovinAdService getAdService() {
        return m_adService;
    }

    public AppLovinSdkSettings getSettings() {
        return m_settings;
    }
}
