/*
 * Draws the goal bar. setProgress clamps the value and invalidates. onDraw paints a translucent
 * white pill over the whole view, then a white pill of the same height whose right edge lies at
 * progress percent of the width.
 */
package com.solbevio.code.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar of the way to the weight goal: a rounded track filled from the left to the
 * progress (0-100; values outside are drawn as 0 or 100).
 */
public class WeightGoalProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public WeightGoalProgressBar(Context context) {
        this(context, null);
    }

    public WeightGoalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0x66FFFFFF);
        progressPaint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        // The clamp keeps the fill inside the track: 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // The same rect is reused, so the track must be drawn before its right edge is moved. At 0
        // nothing is filled; progress 40 on a 200 px wide view ends the fill at 80 px.
        if (progress > 0) {
            rect.right = getWidth() * progress / 100f;
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}
