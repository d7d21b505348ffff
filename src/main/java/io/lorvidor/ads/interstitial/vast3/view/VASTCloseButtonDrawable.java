/*
 * Supplies a close-button drawable that passes white for both colors and a stroke paint style to
 * the shared base drawable's constructor.
 */
package io.lorvidor.ads.interstitial.vast3.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import io.lorvidor.ads.base.view.CloseButtonDrawable;

public class VASTCloseButtonDrawable extends CloseButtonDrawable {
    public VASTCloseButtonDrawable(@NonNull Context context) {
        super(context, Color.WHITE, Color.WHITE, Paint.Style.STROKE);
    }
}
