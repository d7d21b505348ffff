package com.brilano.zensdk;

/**
 * Implemented by the game activity, so that ZenSDK can hand work to the UI (Java) thread and to
 * the GL thread, where the native side runs.
 */
public interface ZenGameListener {
    void runOnJavaThread(Runnable r);

    void runOnGLThread(Runnable r);
}
