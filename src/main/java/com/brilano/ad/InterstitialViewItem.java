/*
 * Immutable pair of an interstitial controller and its priority; InterstitialViewManager sorts its
 * list by this priority, highest first, and reads both back through the getters.
 */
package com.brilano.ad;

import com.torreno.ad.InterstitialViewController;

class InterstitialViewItem {
    private final InterstitialViewController m_controller;
    private final int m_priority;

    
    public InterstitialViewItem(InterstitialViewController controller, int priority) {
        m_controller = controller;
        m_priority = priority;
    }

    public InterstitialViewController getController() {
        return m_controller;
    }

    public int getPriority() {
        return m_priority;
    }
}
