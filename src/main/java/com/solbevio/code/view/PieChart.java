package com.solbevio.code.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solbevio.code.model.PieChartEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A ring chart: each entity gets an arc in proportion to its value, clockwise from the top, in its
 * colour, with its content written outside the ring at the arc's middle. The middle of the ring
 * stays empty for a text laid over the view.
 */
public class PieChart extends View {
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private List<PieChartEntity> entities = new ArrayList<>();

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setEntites(List<PieChartEntity> entities) {
        this.entities = entities;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = 0;
        for (PieChartEntity entity : entities) {
            total += entity.getValue();
        }
        if (total <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The ring takes the inner half of the radius; the labels go in the outer part.
        float radius = Math.min(cx, cy) * 0.55f;
        float ringWidth = radius * 0.3f;
        arcPaint.setStrokeWidth(ringWidth);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float labelRadius = radius + ringWidth + textPaint.getTextSize();
        float start = -90;
        for (PieChartEntity entity : entities) {
            float sweep = 360 * entity.getValue() / total;
            int color = getResources().getColor(entity.getColor());
            arcPaint.setColor(color);
            canvas.drawArc(oval, start, sweep, false, arcPaint);
            String content = entity.getContent();
            if (content != null && content.length() > 0) {
                double middle = Math.toRadians(start + sweep / 2);
                textPaint.setColor(color);
                canvas.drawText(content, cx + (float) (labelRadius * Math.cos(middle)),
                        cy + (float) (labelRadius * Math.sin(middle)) + textPaint.getTextSize() / 3, textPaint);
            }
            start += sweep;
        }
    }
}
