package com.brilano.social.facebook;

import android.app.Activity;

import com.brilano.social.ZenSocialSDKAdapter;
import com.brilano.zensdk.ZenLog;

/**
 * The Facebook social adapter. The game calls no Facebook feature through it, so it makes no
 * Facebook SDK call and its lifecycle methods do nothing.
 */
public class ZenSocialSDKFacebook extends ZenSocialSDKAdapter {
    private static final String TAG = "ZenSocialSDKFacebook";

    @Override
    public void init(Object config, Activity activity) {
        // config and activity are not read; init only logs, and only when debug logging is on.
        ZenLog.print(TAG, "init");
    }
}
