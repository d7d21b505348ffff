/*
 * Adjust is started in onCreate from the app's manifest meta-data, and onResume and onPause are
 * passed straight on to Adjust. onStart, onStop and onDestroy do nothing.
 */
package com.brilano.tracking;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.brilano.zensdk.ZenLog;

/**
 * Starts Adjust with the app token from the manifest meta-data "AdjustAppToken" (in the sandbox
 * environment when the meta-data "GameEnvironment" is "sandbox"), and tells it when the game
 * comes to and leaves the foreground.
 */
public class AdjustTrackingProvider implements ITrackingProvider {
    private static final String TAG = "AdjustTrackingProvider";

    private final Context m_context;
    /** The app's Adjust event token. */
    private final String m_eventToken;

    public AdjustTrackingProvider(Context context, String eventToken) {
        m_context = context;
        m_eventToken = eventToken;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Stays null when the package lookup fails or the manifest has no meta-data; in both cases
        // onCreate returns without starting Adjust.
        Bundle metaData = null;
        try {
            ApplicationInfo info = m_context.getPackageManager().getApplicationInfo(m_context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            ZenLog.print(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        }
        if (metaData == null) {
            return;
        }

        // getString gives null for a missing key, and that null is passed to AdjustConfig as it
        // is.
        String appToken = metaData.getString("AdjustAppToken");
        // Only the exact value "sandbox" selects the sandbox; a missing key (null) or "Sandbox"
        // gives production. Calling equals on the literal keeps a null value from throwing.
        String environment = "sandbox".equals(metaData.getString("GameEnvironment"))
                ? AdjustConfig.ENVIRONMENT_SANDBOX
                : AdjustConfig.ENVIRONMENT_PRODUCTION;
        ZenLog.print(TAG, "start Adjust (" + environment + ")");
        Adjust.onCreate(new AdjustConfig(m_context, appToken, environment));
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        Adjust.onResume();
    }

    @Override
    public void onPause() {
        Adjust.onPause();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
