/*
 * Draws a progress ring. setMax and setProgress store their values and call invalidate; onDraw
 * then paints a faint white full circle and, over it, a white arc from the top whose sweep is
 * progress over max, signed by direction.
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
 * A ring with an arc of progress/max from the top: clockwise for direction 1, anticlockwise for
 * -1.
 */
public class AbCircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;
    private int direction = 1;

    public AbCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress, int direction) {
        this.progress = progress;
        this.direction = direction;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the shorter side. The oval is inset by one stroke width on
        // each side, so the ring stays inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(0x40FFFFFF);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.WHITE);
        // Progress above max is capped at max, so the arc never passes a full turn. For example,
        // progress 30 of max 120 with direction -1 sweeps 360 * 30 / 120 = 90 degrees, negated to
        // -90.
        canvas.drawArc(oval, -90, direction * 360f * Math.min(progress, max) / max, false, paint);
    }
}
