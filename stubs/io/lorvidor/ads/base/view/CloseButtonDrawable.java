// Stand-in for the MAX ad SDK's close button drawable (utility): working. Draws a circle in the
// first color (filled or outlined, as the style says) with an X in the second color.
package io.lorvidor.ads.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.lorvidor.ads.base.util.Util;

public class CloseButtonDrawable extends Drawable {
    @NonNull private final Paint mCirclePaint;
    @NonNull private final Paint mXPaint;

    public CloseButtonDrawable(@NonNull final Context context, final int circleColor, final int xColor,
                               @NonNull final Paint.Style circleStyle) {
        final float strokeWidthPixels = Util.dipsToPixels(2f, context);

        mCirclePaint = new Paint();
        mCirclePaint.setColor(circleColor);
        mCirclePaint.setStyle(circleStyle);
        mCirclePaint.setStrokeWidth(strokeWidthPixels);
        mCirclePaint.setAntiAlias(true);

        mXPaint = new Paint();
        mXPaint.setColor(xColor);
        mXPaint.setStyle(Paint.Style.STROKE);
        mXPaint.setStrokeWidth(strokeWidthPixels);
        mXPaint.setStrokeCap(Paint.Cap.ROUND);
        mXPaint.setAntiAlias(true);
    }

    @Override
    public void draw(@NonNull final Canvas canvas) {
        final Rect bounds = getBounds();
        final float centerX = bounds.exactCenterX();
        final float centerY = bounds.exactCenterY();
        // Inset by half the stroke so the outline stays inside the bounds.
        final float radius = Math.min(bounds.width(), bounds.height()) / 2f - mCirclePaint.getStrokeWidth() / 2f;
        canvas.drawCircle(centerX, centerY, radius, mCirclePaint);

        // The X spans the middle half of the circle.
        final float arm = radius / 2f;
        canvas.drawLine(centerX - arm, centerY - arm, centerX + arm, centerY + arm, mXPaint);
        canvas.drawLine(centerX - arm, centerY + arm, centerX + arm, centerY - arm, mXPaint);
    }

    @Override
    public void setAlpha(final int alpha) {
        mCirclePaint.setAlpha(alpha);
        mXPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable final ColorFilter colorFilter) {
        mCirclePaint.setColorFilter(colorFilter);
        mXPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
