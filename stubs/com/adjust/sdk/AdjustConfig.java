// Stand-in for the Adjust SDK (attribution service): plain, no network. Only the members the
// project calls.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final Context context;

    public AdjustConfig(Context context, String appToken, String environment) {
        // Token and environment are dropped; the real config keeps them.
        this.context = context;
    }
}
