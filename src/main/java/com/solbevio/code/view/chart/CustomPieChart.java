/*
 * Draws a pie chart: the values are summed, then each one is drawn as a slice whose angle is its
 * share of that sum, going clockwise from the top. A white circle is then drawn over the centre to
 * make the hole. setData and setHoleRadius only store their argument and redraw, so all the work
 * happens in onDraw.
 */
package com.solbevio.code.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A pie of values, each a slice in its colour, with a hole of holeRadius percent of the radius. */
public class CustomPieChart extends View {
    /**
     * One paint is reused for every slice and for the hole, with its colour reset before each
     * draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private List<ChartValue> values = new ArrayList<>();
    private int holeRadius = 50;

    public CustomPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHoleRadius(int holeRadius) {
        this.holeRadius = holeRadius;
        invalidate();
    }

    public void setData(List<ChartValue> values) {
        this.values = values;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = 0;
        for (ChartValue value : values) {
            total += value.getValue();
        }
        // The pie fits the shorter side and is centred, so a 300x200 view gets a radius of 100.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        oval.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        // Canvas angles start at three o'clock and run clockwise, so -90 puts the first slice at
        // twelve o'clock.
        float start = -90;
        for (ChartValue value : values) {
            // For values 1 and 3 the total is 4 and the sweeps are 90 and 270. If the total is
            // zero or less, every sweep is 0 and no slice shows.
            float sweep = total > 0 ? 360 * value.getValue() / total : 0;
            paint.setColor(value.getColor());
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
        paint.setColor(Color.WHITE);
        // With a radius of 100 and holeRadius 50 the hole is 50 wide in radius. A holeRadius of 0
        // leaves a full pie.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * holeRadius / 100, paint);
    }
}
