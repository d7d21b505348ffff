/*
 * An ImageView that hands each non-null bitmap to a listener before displaying it.
 */
package com.brilano.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ZenBlurImageView  extends ImageView {
    public static final String TAG = "ZenBlurImageView";
    ZenBlurImageViewListener listener;

    public ZenBlurImageView(Context context) {
        super(context);
    }

    public ZenBlurImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZenBlurImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageBitmap(final Bitmap bm) {
        // A null bitmap is ignored and the current image stays. Any exception from the listener,
        // including an unset listener, is printed, and the bitmap is still shown.
        if (bm != null) {
            try {
               listener.onSetBitMap(bm);
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.setImageBitmap(bm);
        }
    }
}
