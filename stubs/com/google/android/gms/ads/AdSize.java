// Stand-in for the Google Mobile Ads SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A banner size in dp.
 */
public final class AdSize {
    private final int m_height;

    /**
     * The width is dropped here; the real AdSize keeps it.
     */
    public AdSize(int width, int height) {
        m_height = height;
    }

    public int getHeightInPixels(Context context) {
        return (int) (m_height * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
