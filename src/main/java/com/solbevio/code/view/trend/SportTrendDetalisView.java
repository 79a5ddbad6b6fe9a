/*
 * Sizes itself to its rows: onMeasure adds 28dp per row, or 44dp when the row has a second value,
 * and onDraw steps down by the same rowHeight, so layout and drawing line up. setEntities stores
 * the scale and rows and asks for a new layout, since the height depends on them.
 */
package com.solbevio.code.view.trend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.solbevio.code.R;
import com.solbevio.code.model.trend.SportDetalisViewEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal bars of one day's calories, one row per entity: its name, a bar of value1 and, when
 * the entity has one, a lighter bar of value2 under it, each with its value, on a scale from min
 * to max.
 */
public class SportTrendDetalisView extends View {
    private final Paint value1Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint value2Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int max;
    private int min;
    private List<SportDetalisViewEntity> entities = new ArrayList<>();

    public SportTrendDetalisView(Context context) {
        this(context, null);
    }

    public SportTrendDetalisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        value1Paint.setColor(getResources().getColor(R.color.sport_detalis_value1));
        value2Paint.setColor(getResources().getColor(R.color.sport_detalis_value2));
        textPaint.setColor(getResources().getColor(R.color.sport_trend_text));
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setEntities(int max, int min, List<SportDetalisViewEntity> entities) {
        this.max = max;
        this.min = min;
        this.entities = entities;
        requestLayout();
    }

    private float rowHeight(SportDetalisViewEntity entity) {
        // Only a value2 above zero counts as present; zero or below gives the one-bar height.
        return (entity.getValue2() > 0 ? 44 : 28) * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float height = getPaddingTop() + getPaddingBottom();
        for (SportDetalisViewEntity entity : entities) {
            height += rowHeight(entity);
        }
        // Height example: density 2, no padding, two one-bar rows and one two-bar row give (28 +
        // 28 + 44) * 2 = 200 px, which is then fitted to the height spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Names get the first quarter of the content width; bars start where it ends.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) * 0.25f;
        // Bars use 80% of what is left, leaving room for the value text after the longest bar.
        float width = (getWidth() - getPaddingRight() - left) * 0.8f;
        // At least 1 so equal max and min do not divide by zero.
        float range = Math.max(1, max - min);
        float barHeight = 10 * density;
        float y = getPaddingTop();
        for (SportDetalisViewEntity entity : entities) {
            // The first bar sits 14dp below the row top, the centre of a 28dp row.
            float middle = y + 14 * density;
            canvas.drawText(getContext().getString(entity.getNameId()), getPaddingLeft(),
                    middle + textPaint.getTextSize() / 3, textPaint);
            // Example: min 0, max 500, width 400 and value1 250 give a 200 px bar; a value under
            // min gives a negative length, which drawBar draws as zero.
            drawBar(canvas, left, middle, width * (entity.getValue1() - min) / range, barHeight, entity.getValue1(), value1Paint);
            if (entity.getValue2() > 0) {
                // The second bar sits 16dp under the first, inside the 44dp row.
                drawBar(canvas, left, middle + 16 * density, width * (entity.getValue2() - min) / range, barHeight,
                        entity.getValue2(), value2Paint);
            }
            y += rowHeight(entity);
        }
    }

    private void drawBar(Canvas canvas, float left, float middle, float length, float height, int value, Paint paint) {
        canvas.drawRect(left, middle - height / 2, left + Math.max(0, length), middle + height / 2, paint);
        // The value text follows the bar end 4dp away and is lowered by a third of the text size
        // so it sits about centred on the bar.
        canvas.drawText(String.valueOf(value), left + Math.max(0, length) + 4 * density,
                middle + textPaint.getTextSize() / 3, textPaint);
    }
}
