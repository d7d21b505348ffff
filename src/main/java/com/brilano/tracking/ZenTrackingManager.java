/*
 * A single lazily created instance keeps the providers. RegisterTrackingProvider appends to the
 * list and each lifecycle method loops over it, so a provider added after onCreate never receives
 * that onCreate.
 */
package com.brilano.tracking;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the registered tracking providers and forwards every activity event to each of them, in
 * registration order.
 */
public class ZenTrackingManager {
    private static ZenTrackingManager m_instance = null;

    /**
     * No duplicate check; an exception thrown by one provider ends the loop, so the providers
     * after it miss that event.
     */
    private final List<ITrackingProvider> m_providers = new ArrayList<ITrackingProvider>();

    public static ZenTrackingManager getInstance() {
        if (m_instance == null) {
            m_instance = new ZenTrackingManager();
        }
        return m_instance;
    }

    private ZenTrackingManager() {
    }

    /**
     * A null provider is accepted here, and the next forwarded event then throws a
     * NullPointerException.
     */
    public void RegisterTrackingProvider(ITrackingProvider provider) {
        m_providers.add(provider);
    }

    public void onCreate(Bundle savedInstanceState) {
        for (ITrackingProvider provider : m_providers) {
            provider.onCreate(savedInstanceState);
        }
    }

    public void onStart() {
        for (ITrackingProvider provider : m_providers) {
            provider.onStart();
        }
    }

    public void onResume() {
        for (ITrackingProvider provider : m_providers) {
            provider.onResume();
        }
    }

    public void onPause() {
        for (ITrackingProvider provider : m_providers) {
            provider.onPause();
        }
    }

    public void onStop() {
        for (ITrackingProvider provider : m_providers) {
            provider.onStop();
        }
    }

    public void onDestroy() {
        for (ITrackingProvider provider : m_providers) {
            provider.onDestroy();
        }
    }
}
