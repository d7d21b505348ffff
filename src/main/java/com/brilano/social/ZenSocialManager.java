/*
 * A single lazily created instance keeps the adapters. RegisterSocialManager appends to the list,
 * and each lifecycle or result method loops over it, so an adapter registered after an event never
 * gets that event. The game listener is only stored here.
 */
package com.brilano.social;

import android.content.Intent;
import android.os.Bundle;

import com.brilano.zensdk.ZenGameListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the registered social adapters and forwards every activity event to each of them, in
 * registration order.
 */
public class ZenSocialManager {
    /**
     * Created by the first getInstance call; later calls return the same object.
     */
    private static ZenSocialManager m_instance = null;

    /**
     * Adapters are not checked for duplicates, so one registered twice gets every event twice.
     */
    private final List<ZenSocialSDKAdapter> m_adapters = new ArrayList<ZenSocialSDKAdapter>();
    private ZenGameListener m_gameListener = null;

    public static ZenSocialManager getInstance() {
        if (m_instance == null) {
            m_instance = new ZenSocialManager();
        }
        return m_instance;
    }

    private ZenSocialManager() {
    }

    public void setGameListener(ZenGameListener listener) {
        m_gameListener = listener;
    }

    /**
     * Does not call init on the adapter; callers set it up on their own.
     */
    public void RegisterSocialManager(ZenSocialSDKAdapter adapter) {
        m_adapters.add(adapter);
    }

    public void onCreate(Bundle savedInstanceState) {
        for (ZenSocialSDKAdapter adapter : m_adapters) {
            adapter.onCreate(savedInstanceState);
        }
    }

    public void onStart() {
        for (ZenSocialSDKAdapter adapter : m_adapters) {
            adapter.onStart();
        }
    }

    public void onResume() {
        for (ZenSocialSDKAdapter adapter : m_adapters) {
            adapter.onResume();
        }
    }

    public void onPause() {
        for (ZenSocialSDKAdapter adapter : m_adapters) {
            adapter.onPause();
        }
    }

    public void onStop() {
        for (ZenSocialSDKAdapter adapter : m_adapters) {
            adapter.onStop();
        }
    }

    public void onDestroy() {
        for (ZenSocialSDKAdapter adapter : m_adapters) {
            adapter.onDestroy();
        }
    }

    /**
     * Every adapter receives every result, whatever its request code, so each adapter must ignore
     * the codes it did not start itself.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ZenSocialSDKAdapter adapter : m_adapters) {
            adapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * An exception thrown by one adapter ends the loop, so the adapters after it miss the event;
     * the same holds for each method here.
     */
    public void onNewIntent(Intent intent) {
        for (ZenSocialSDKAdapter adapter : m_adapters) {
            adapter.onNewIntent(intent);
        }
    }
}
