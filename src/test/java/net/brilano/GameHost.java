package net.brilano;

import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.cocos2dx.lib.NativeCallRecorder;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts SolitaireJS in Robolectric as the launcher does. Each test class runs in its own JVM, but
 * test methods of a class share statics: on a device the process ends after onDestroy, so the
 * static setup flag is cleared here before every start.
 */
public class GameHost {
    public static ActivityController<SolitaireJS> start(Intent intent) throws Exception {
        setField(SolitaireJS.class, null, "isInitialized", false);
        NativeCallRecorder.clear();
        if (intent == null) {
            // Without an intent, start as the launcher would.
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        // setup() runs create, start and resume; idle then runs what those posted.
        ActivityController<SolitaireJS> controller = Robolectric.buildActivity(SolitaireJS.class, intent).setup();
        idle();
        return controller;
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds or 10 s have passed (for work done on other threads). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Polls every 10 ms. Past the deadline it returns quietly, and the caller's asserts report
        // the failure.
        for (long end = System.currentTimeMillis() + 10000; !condition.call() && System.currentTimeMillis() < end; ) {
            idle();
            Thread.sleep(10);
        }
        // Runs whatever the finished work posted to the main looper.
        idle();
    }

    /**
     * Reads a declared field, private ones included; owner is null for statics.
     */
    public static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    public static void setField(Class<?> type, Object owner, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }
}
