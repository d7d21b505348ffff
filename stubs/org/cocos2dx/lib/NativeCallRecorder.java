// Stand-in for the game's native side (the Cocos2d-x JS scripts and their C++ bindings) as seen from
// Java. The stand-in library stubs/jni/*.c (libcocos2djs.so) serves every `native` method of the app
// and hands each call here as one line of text, "Name(arg1, arg2, ...)": the method's name and its
// arguments (strings as they are, null as "null", ints in decimal, booleans true/false, int[] as
// [1, 2]). The lines are logged under the tag "Native" and kept, in call order, for tests and the
// start to read.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NativeCallRecorder {
    private static final String TAG = "Native";

    private static final List<String> sLines = new ArrayList<String>();

    /** What CanShowAdImmediately answers: true, as an idle game; a test may set false (a busy game). */
    public static volatile boolean canShowAdImmediately = true;

    public static synchronized void record(String line) {
        Log.i(TAG, line);
        sLines.add(line);
    }

    public static synchronized List<String> lines() {
        return new ArrayList<String>(sLines);
    }

    public static synchronized void clear() {
        sLines.clear();
    }
}
