/*
 * Draws a circular countdown: a half-transparent ring, the whole seconds left in its center, and
 * an opaque arc that grows clockwise from the top as playback advances. updateTimeRemaining stores
 * the two values that draw reads, then invalidates the drawable so it repaints.
 */
package io.lorvidor.ads.interstitial.vast3.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.lorvidor.ads.base.util.Util;

public class VASTCountdownTimerDrawable extends Drawable {
    /*
     * Instance Variables
     */

    /* Primitives */
    private float mSweepAngle;

    /**
     * Rounded to the nearest second and drawn as text at the center of the ring.
     */
    private int mSecondsRemaining;

    /* Android Objects */
    @NonNull private final Paint mUnfilledProgressPaint;
    @NonNull private final Paint mFilledProgressPaint;
    @NonNull private final Paint mCountdownNumberPaint;
    @NonNull private final Rect mTextRect;

    /*
     * Public API
     */

    public VASTCountdownTimerDrawable(@NonNull final Context context) {
        // Stroke width and text size are given in dips and converted for the context's screen
        // density.
        final int progressStrokeWidthPixels = Util.dipsToIntPixels(3f, context);
        final float countdownNumberSizePixels = Util.dipsToPixels(18, context);

        mUnfilledProgressPaint = new Paint();
        mUnfilledProgressPaint.setColor(Color.WHITE);
        // Half alpha makes the background ring fainter than the fully opaque arc drawn over it.
        mUnfilledProgressPaint.setAlpha(128);
        mUnfilledProgressPaint.setStyle(Paint.Style.STROKE);
        mUnfilledProgressPaint.setStrokeWidth(progressStrokeWidthPixels);
        mUnfilledProgressPaint.setAntiAlias(true);

        mFilledProgressPaint = new Paint();
        mFilledProgressPaint.setColor(Color.WHITE);
        mFilledProgressPaint.setAlpha(255);
        mFilledProgressPaint.setStyle(Paint.Style.STROKE);
        mFilledProgressPaint.setStrokeWidth(progressStrokeWidthPixels);
        mFilledProgressPaint.setAntiAlias(true);

        mCountdownNumberPaint = new Paint();
        mCountdownNumberPaint.setColor(Color.WHITE);
        mCountdownNumberPaint.setTextAlign(Paint.Align.CENTER);
        mCountdownNumberPaint.setTextSize(countdownNumberSizePixels);
        mCountdownNumberPaint.setAntiAlias(true);

        mTextRect = new Rect();
    }

    /**
     * @see Drawable#draw(Canvas)
     *
     * @param canvas a canvas
     */
    @Override
    public void draw(@NonNull final Canvas canvas) {
        // These are absolute coordinates, so the circle radius below equals half the shorter side
        // only when the bounds start at the origin.
        final int centerX = getBounds().centerX();
        final int centerY = getBounds().centerY();

        // Paint an unfilled circle.
        canvas.drawCircle(centerX, centerY, Math.min(centerX, centerY), mUnfilledProgressPaint);

        // Paint the number of seconds remaining.
        final String countdownText = String.valueOf(mSecondsRemaining);
        mCountdownNumberPaint.getTextBounds(countdownText, 0, countdownText.length(), mTextRect);
        // Offset from the vertical center to the baseline that centers the glyphs; with ascent -20
        // and descent 5 it is (5 + 20) / 2 - 5 = 7.5 pixels down.
        final float baselineY = (mCountdownNumberPaint.descent() - mCountdownNumberPaint.ascent()) / 2f - mCountdownNumberPaint.descent();
        canvas.drawText(countdownText, getBounds().centerX(), getBounds().centerY() + baselineY, mCountdownNumberPaint);

        // Paint the progress arc.
        canvas.drawArc(new RectF(getBounds()), -90f, mSweepAngle, false, mFilledProgressPaint);
    }

    /**
     * Updates the percentage complete AND time remaining in the center of the circle based on the
     * durationMs and current playback position.
     *
     * @param durationMs the duration of the video
     * @param currentPositionMs the current playback position
     */
    public void updateTimeRemaining(final int durationMs, final int currentPositionMs) {
        // Float math avoids integer truncation; with duration 30000 and position 12400, the
        // remaining 17600 ms rounds to 18 seconds and the arc sweeps 360 * 12400 / 30000 = 148.8
        // degrees.
        final int remainingMs = durationMs - currentPositionMs;
        mSecondsRemaining = Math.round((float) remainingMs / 1000);
        mSweepAngle = 360f * currentPositionMs / durationMs;
        invalidateSelf();
    }

    /*
     * Drawable Implementation
     */

    @Override
    public void setAlpha(int alpha) {
        /* no-op */
    }

    /**
     * Alpha and color filters are ignored; the paints keep the colors and alpha set in the
     * constructor.
     */
    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        /* no-op */
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT, because the drawable mixes transparent and translucent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
