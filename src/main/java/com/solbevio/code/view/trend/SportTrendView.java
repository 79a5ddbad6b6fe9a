/*
 * chartLeft reserves a gutter for the y values only when texts are shown, and slotWidth splits the
 * rest into section equal slots. onDraw and the tap handler both use these two, so a tap maps to
 * the slot drawn under it. Each day's position picks its slot, with the intake bar left of the
 * slot centre and the burn bar right of it. The setters store values without redrawing, and taps
 * are reported only after setOnTouchListerner has been called.
 */
package com.solbevio.code.view.trend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.solbevio.code.R;
import com.solbevio.code.model.trend.SportEntityRightXText;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar chart of the exercise/food trend: one slot per day of the section (7 or 28), each with a
 * bar of the calories taken in and one of the calories burnt by exercise, on a y axis from the
 * min to the max text. With the texts shown, the y values are written at the left and the x
 * texts under the chart, spread evenly over the days. A tap on a day with data reports its index.
 */
public class SportTrendView extends View {

    public interface SportPointClickListener {
        void checkPoint(int pointIndex);
    }

    /**
     * Five grid lines split the y range into four equal steps.
     */
    private static final int Y_LINES = 5;

    private final Paint intakePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint consumePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private boolean showText;
    private int section = 7;
    private List<String> xText = new ArrayList<>();
    private List<SportEntityRightXText> rightXTexts = new ArrayList<>();
    private int maxValue = 500;
    private int minValue;
    private SportPointClickListener pointClickListener;

    public SportTrendView(Context context) {
        this(context, null);
    }

    public SportTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        intakePaint.setColor(getResources().getColor(R.color.sport_trend_intake));
        consumePaint.setColor(getResources().getColor(R.color.sport_trend_consume));
        axisPaint.setColor(getResources().getColor(R.color.sport_trend_axis));
        axisPaint.setStrokeWidth(density);
        textPaint.setColor(getResources().getColor(R.color.sport_trend_text));
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public void setxText(List<String> xText) {
        this.xText = xText;
    }

    public void setRightXTexts(List<SportEntityRightXText> rightXTexts) {
        this.rightXTexts = rightXTexts;
    }

    /** The values at the top and at the bottom of the y axis. */
    public void setTexts(int maxValue, int minValue) {
        this.maxValue = maxValue;
        this.minValue = minValue;
    }

    public void setPointClickListener(SportPointClickListener pointClickListener) {
        this.pointClickListener = pointClickListener;
    }

    /** Makes taps on the days report to the point click listener. */
    public void setOnTouchListerner() {
        // A touch counts as a tap only if it ends less than the touch slop from where it went
        // down, on both axes.
        final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setOnTouchListener(new OnTouchListener() {
            private float downX;
            private float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    // Example: chartLeft 40, view width 320, no right padding, section 7: slots
                    // are 40 px, and a tap at x 130 gives floor(90 / 40) = 2; a tap left of the
                    // chart gives a negative index that matches no day.
                    int index = (int) Math.floor((event.getX() - chartLeft()) / slotWidth());
                    // Only slots holding a day's data report, once for each day with that
                    // position.
                    for (SportEntityRightXText day : rightXTexts) {
                        if (day.getPosition() == index) {
                            pointClickListener.checkPoint(index);
                        }
                    }
                }
                // Every event is consumed, so the view keeps getting the gesture up to ACTION_UP.
                return true;
            }
        });
    }

    private float chartLeft() {
        // The gutter is as wide as the maxValue text plus 6dp, and the y labels are right-aligned
        // 3dp before the chart.
        return getPaddingLeft() + (showText ? textPaint.measureText(String.valueOf(maxValue)) + 6 * density : 0);
    }

    private float slotWidth() {
        return (getWidth() - getPaddingRight() - chartLeft()) / section;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = chartLeft();
        float right = getWidth() - getPaddingRight();
        // One text height is left above the top line for its label.
        float top = getPaddingTop() + textPaint.getTextSize();
        // With texts shown, two text heights are kept under the chart for the x texts.
        float bottom = getHeight() - getPaddingBottom() - (showText ? textPaint.getTextSize() * 2 : 0);
        float range = Math.max(1, maxValue - minValue);
        for (int i = 0; i < Y_LINES; i++) {
            // i = 0 is the bottom line, i = 4 the top.
            float y = bottom - (bottom - top) * i / (Y_LINES - 1);
            canvas.drawLine(left, y, right, y, axisPaint);
            if (showText) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(String.valueOf(minValue + (maxValue - minValue) * i / (Y_LINES - 1)),
                        left - 3 * density, y + textPaint.getTextSize() / 3, textPaint);
            }
        }
        float slot = slotWidth();
        // Each bar is 30% of a slot wide but never under 1dp, so the pair fills 60% around the
        // slot centre.
        float bar = Math.max(density, slot * 0.3f);
        for (SportEntityRightXText day : rightXTexts) {
            float middle = left + slot * (day.getPosition() + 0.5f);
            // Example: top 20, bottom 220, min 0, max 500 and intake 250 put the bar top at 220 -
            // 200 * 250 / 500 = 120.
            canvas.drawRect(middle - bar, bottom - (bottom - top) * (day.getIntake() - minValue) / range,
                    middle, bottom, intakePaint);
            canvas.drawRect(middle, bottom - (bottom - top) * (day.getConsume() - minValue) / range,
                    middle + bar, bottom, consumePaint);
        }
        if (showText && !xText.isEmpty()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            // The x texts are spread by an integer step: 28 days and 4 texts give step 7, so they
            // centre under slots 0, 7, 14 and 21.
            int step = section / xText.size();
            for (int i = 0; i < xText.size(); i++) {
                canvas.drawText(xText.get(i), left + slot * (i * step + 0.5f), bottom + textPaint.getTextSize() * 1.5f,
                        textPaint);
            }
        }
    }
}
