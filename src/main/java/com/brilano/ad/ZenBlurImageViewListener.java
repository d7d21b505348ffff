package com.brilano.ad;

import android.graphics.Bitmap;

/**
 * Told of each bitmap that is set on a ZenBlurImageView.
 */
public interface ZenBlurImageViewListener {
    /**
     * Receives the bitmap object itself; nothing in this interface copies it.
     */
    void onSetBitMap(Bitmap bitmap);
}
