// Stand-in for the Cocos2d-x engine's activity: it loads the game's native library named by the
// activity's "android.app.lib_name" meta-data, shows the view that onCreateView() gives, and runs
// GL-thread work on the main looper (there is no GL thread here).
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    private static final String META_DATA_LIB_NAME = "android.app.lib_name";

    private static Cocos2dxActivity sContext = null;

    private final Handler mGLHandler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;

        loadNativeLibrary();

        setContentView(onCreateView());
    }

    private void loadNativeLibrary() {
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(
                    new ComponentName(this, getClass()), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                String libName = info.metaData.getString(META_DATA_LIB_NAME);
                if (libName != null) {
                    System.loadLibrary(libName);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Error getting activity info", e);
        }
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    /**
     * This stub posts the runnable to the main looper, whereas Cocos2d-x queues it on the GL
     * surface view's render thread.
     */
    public void runOnGLThread(Runnable runnable) {
        mGLHandler.post(runnable);
    }

    /** Called by Cocos2dxHelper.terminateProcess() just before the process ends. */
    public void beforeProcessTerminate() {
    }
}
