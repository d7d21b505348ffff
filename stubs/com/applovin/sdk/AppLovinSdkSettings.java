// Stand-in for the AppLovin SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.applovin.sdk;

public final class AppLovinSdkSettings {
    AppLovinSdkSettings() {}

    public void setMuted(boolean muted) {
    }
}
