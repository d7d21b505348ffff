// Stand-in for the Cocos2d-x engine's helper: only terminateProcess(), which lets the current
// Cocos2dxActivity run its beforeProcessTerminate() hook and then ends the process.
package org.cocos2dx.lib;

import android.os.Process;

public class Cocos2dxHelper {

    public static void terminateProcess() {
        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        if (activity != null) {
            activity.beforeProcessTerminate();
        }
        Process.killProcess(Process.myPid());
    }
}
