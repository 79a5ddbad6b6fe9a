/*
 * Keeps a window of indices, start to end, into units; onDraw scales only the points in that
 * window, plus the goal, between their own min and max, so the vertical scale follows the window.
 * feedWithAnim resets the window to the last seven points and runs progress from 0 to 1, lifting
 * the points from the bottom; setDateSection sets the window directly. onTouchEvent turns a
 * horizontal drag into whole-point shifts and a tap into the nearest point's index. edgeImp is
 * called on each feed, each setDateSection and each drag end, so it has to be set before any of
 * them.
 */
package com.solbevio.code.view.trend;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.data.v;
import com.solbevio.code.R;
import com.solbevio.code.code.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart of trend points, oldest first. It shows a window of consecutive points across its
 * width, the latest week after each feed; a horizontal drag moves the window by one point per
 * point spacing. Each point is labelled with its value and its day; the goal is a dashed line.
 * GetEdgeImp learns the first and last index of the window whenever it changes, CheckPointImp the
 * index of a tapped point.
 */
public class SuitLines extends View {

    public interface CheckPointImp {
        void checkIndex(int index);
    }

    public interface GetEdgeImp {
        /** indexs: {first, last} index of the points in view. */
        void requestLeftEdge(int[] indexs);
    }

    private static final int WINDOW = 7;

    private List<v> units = new ArrayList<>();
    private v goal;
    private int start, end;
    /**
     * Starts at 1 so points are drawn at full height before any feed animation.
     */
    private float progress = 1f;
    private CheckPointImp pointImp;
    private GetEdgeImp edgeImp;
    private final float density;
    private final int touchSlop;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint goalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, lastX;
    private boolean dragged;

    public SuitLines(Context context) {
        this(context, null);
    }

    public SuitLines(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setColor(getResources().getColor(R.color.mainColor));
        linePaint.setStrokeWidth(2 * density);
        textPaint.setColor(getResources().getColor(R.color.trend_text));
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        goalPaint.setColor(getResources().getColor(R.color.trend_goal));
        goalPaint.setStyle(Paint.Style.STROKE);
        goalPaint.setStrokeWidth(density);
        goalPaint.setPathEffect(new DashPathEffect(new float[]{6 * density, 4 * density}, 0));
    }

    public void setPointImp(CheckPointImp pointImp) {
        this.pointImp = pointImp;
    }

    public void setEdgeImp(GetEdgeImp edgeImp) {
        this.edgeImp = edgeImp;
    }

    /** The goal line; null removes it. */
    public void setGoalUnit(v goal) {
        this.goal = goal;
        invalidate();
    }

    /**
     * Shows the points (oldest first) with the latest week in view, rising from the bottom. type
     * names what they measure ("weight", "fat", ...); all types are drawn alike.
     */
    public void feedWithAnim(List<v> units, String type) {
        this.units = units;
        end = units.size() - 1;
        // Example: 20 points give end 19 and start 13; 3 points give start 0 and end 2.
        start = Math.max(0, end - WINDOW + 1);
        notifyEdge();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
        // Each frame stores the animated fraction in progress and redraws.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Shows the points from index start to index end (both included). */
    public void setDateSection(int start, int end) {
        this.start = start;
        this.end = end;
        invalidate();
        notifyEdge();
    }

    private void notifyEdge() {
        edgeImp.requestLeftEdge(new int[]{start, end});
    }

    private float left() {
        return getPaddingLeft() + 24 * density;
    }

    private float right() {
        return getWidth() - getPaddingRight() - 24 * density;
    }

    /** Distance between two neighbouring points in view. */
    private float step() {
        // Example: 300 px between left and right and a window of 0 to 6 give 50 px; a one-point
        // window uses the whole width.
        return end == start ? right() - left() : (right() - left()) / (end - start);
    }

    private float xOf(int index) {
        // A one-point window puts that point in the centre.
        return end == start ? (left() + right()) / 2 : left() + (index - start) * step();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (units.isEmpty()) {
            return;
        }
        float textSize = textPaint.getTextSize();
        float top = getPaddingTop() + 2 * textSize;
        float bottom = getHeight() - getPaddingBottom() - 3 * textSize;
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (int i = start; i <= end; i++) {
            min = Math.min(min, units.get(i).b());
            max = Math.max(max, units.get(i).b());
        }
        if (goal != null) {
            min = Math.min(min, goal.b());
            max = Math.max(max, goal.b());
        }
        // Equal values are widened by 1 each way, avoiding a zero divisor and placing a flat line
        // at mid-height.
        if (max == min) {
            max += 1;
            min -= 1;
        }
        if (goal != null) {
            // The goal's y ignores progress, so it stays in place while the points rise.
            float y = bottom - (goal.b() - min) / (max - min) * (bottom - top);
            Path goalPath = new Path();
            goalPath.moveTo(getPaddingLeft(), y);
            goalPath.lineTo(getWidth() - getPaddingRight(), y);
            canvas.drawPath(goalPath, goalPaint);
            textPaint.setTextAlign(Paint.Align.LEFT);
            // The goal's a() text is written at the left, half a text height above the line; the
            // align is then set back to centre for the point labels.
            canvas.drawText(goal.a(), getPaddingLeft(), y - textSize / 2, textPaint);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
        float prevX = 0, prevY = 0;
        for (int i = start; i <= end; i++) {
            v unit = units.get(i);
            float x = xOf(i);
            // Example: min 60, max 70, top 40, bottom 240, value 65 and progress 1 give 240 - 0.5
            // * 200 = 140; at progress 0 every point sits on bottom.
            float y = bottom - (unit.b() - min) / (max - min) * (bottom - top) * progress;
            // Each point after the first is joined to the previous one.
            if (i > start) {
                canvas.drawLine(prevX, prevY, x, y, linePaint);
            }
            canvas.drawCircle(x, y, 4 * density, linePaint);
            // Each point's a() text sits one text height above it, and its e() value, reformatted
            // to MM/dd, along the bottom edge.
            canvas.drawText(unit.a(), x, y - textSize, textPaint);
            canvas.drawText(TimeUtil.dateFormatChange(unit.e(), TimeUtil.DATE, "MM/dd"), x,
                    getHeight() - getPaddingBottom() - textSize / 2, textPaint);
            prevX = x;
            prevY = y;
        }
    }

    /** The index of the point in view nearest to x, or -1 if none is within 24dp. */
    private int indexAt(float x) {
        int found = -1;
        // Points further than 24dp away are ignored; with <= a later point wins an equal distance.
        float best = 24 * density;
        for (int i = start; i <= end; i++) {
            float distance = Math.abs(xOf(i) - x);
            if (distance <= best) {
                best = distance;
                found = i;
            }
        }
        return found;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (units.isEmpty()) {
            // Returning false with no points lets the gesture go to other views.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragged && Math.abs(event.getX() - downX) > touchSlop) {
                    dragged = true;
                    // From then on the parent may not intercept, so a scrolling container does not
                    // take over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragged) {
                    float step = step();
                    // Dragging right brings older points in, dragging left newer ones.
                    while (event.getX() - lastX >= step && start > 0) {
                        start--;
                        end--;
                        // lastX moves one step per shift, so the rest carries over: with step 50,
                        // a 120 px drag right shifts twice and keeps 20 px.
                        lastX += step;
                        invalidate();
                    }
                    // Dragging left stops once end reaches the newest point, as the first loop
                    // stops at start 0.
                    while (lastX - event.getX() >= step && end < units.size() - 1) {
                        start++;
                        end++;
                        lastX -= step;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    // The window is reported once, at the end of the drag, not on each shift.
                    notifyEdge();
                } else {
                    int index = indexAt(event.getX());
                    if (index >= 0) {
                        // A tap reports the absolute index into units, not the position in the
                        // window.
                        pointImp.checkIndex(index);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragged) {
                    // A cancelled drag still reports where the window stopped.
                    notifyEdge();
                }
                break;
        }
        return true;
    }
}
