package com.torreno.adNew.util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Helpers for the rewarded-video code; initAdUtils must run first.
 */
public class AdUtils {
    private static final String TAG = "Ad_Utils";
    /**
     * Null until initAdUtils runs; before that, isInSandBoxMode throws NullPointerException.
     */
    private static Activity mActivity = null;

    public static void initAdUtils(Activity activity) {
        mActivity = activity;
    }

    /**
     * True when the app's manifest meta-data "GameEnvironment" is exactly "sandbox".
     */
    public static boolean isInSandBoxMode() {
        try {
            ApplicationInfo info = mActivity.getPackageManager().getApplicationInfo(
                    mActivity.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle or key counts as not sandbox. The comparison is
            // case-sensitive.
            return info.metaData != null && "sandbox".equals(info.metaData.getString("GameEnvironment"));
        } catch (PackageManager.NameNotFoundException e) {
            AdLog.print(TAG, "Failed to load meta-data: " + e.getMessage());
            return false;
        }
    }
}
