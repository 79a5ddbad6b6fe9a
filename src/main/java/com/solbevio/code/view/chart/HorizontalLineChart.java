/*
 * Fills the view with a light grey track, then draws a bar from the left edge whose length is
 * value divided by goal, capped at the full width.
 */
package com.solbevio.code.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A bar of a value against its goal: the goal is the full width, past it the bar turns red. */
public class HorizontalLineChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float value;
    private float goal;
    private int color;

    public HorizontalLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(float value, float goal, int color) {
        this.value = value;
        this.goal = goal;
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        // Red shows only when the value is strictly over the goal; a value equal to the goal keeps
        // the given colour.
        paint.setColor(value > goal ? Color.RED : color);
        // In a 200-wide view, value 30 with goal 40 fills 150, and value 50 fills 200. A goal of
        // zero or less draws no bar.
        canvas.drawRect(0, 0, goal > 0 ? getWidth() * Math.min(1, value / goal) : 0, getHeight(), paint);
    }
}
