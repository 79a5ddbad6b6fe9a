/*
 * Lays out one child per adapter row in a single column and scrolls vertically so that the row at
 * scroll offset index * itemHeight sits in the middle. Touches pass through a GestureDetector that
 * either drags the content or starts a Scroller fling. When the finger lifts with no fling
 * running, or when a fling ends, snap animates to the nearest row and only then selects it, which
 * reports through fireOnSelected. setSelection jumps straight to a row. The moving flag keeps
 * onLayout from pulling the scroll back to the selected row during a gesture.
 */
package com.solbevio.code.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.Scroller;

/**
 * Vertical wheel: every adapter row is a child stacked below the previous one, and the view scrolls
 * so that the selected row sits in the middle. Dragging or flinging snaps to the nearest row, which
 * becomes the selection and is reported to the OnItemSelectedListener. Without an exact height the
 * wheel shows five rows.
 */
public class WheelView extends TosAdapterView<Adapter> {

    private static final int VISIBLE_ROWS = 5;

    private Adapter adapter;
    /**
     * Index of the selected row; select reports only when this value actually changes.
     */
    private int selected;
    /**
     * Height of the last measured child, used as the height of every row. It is zero until the
     * first measure.
     */
    private int itemHeight;
    /** True from a touch until the wheel has settled on a row. */
    private boolean moving;
    private final Scroller scroller;
    private final GestureDetector gestures;

    /**
     * Rebuilds the rows each time the adapter calls notifyDataSetChanged, for example after a
     * range or colour change.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling or snap so the finger takes over.
                scroller.forceFinished(true);
                moving = true;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The offset is clamped to 0..maxScroll, so the first row cannot move below the
                // middle and the last row cannot move above it.
                scrollTo(0, Math.max(0, Math.min(maxScroll(), getScrollY() + (int) dy)));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // The velocity is negated because the scroll offset grows opposite to the finger's
                // direction. computeScroll drives the fling from here on.
                scroller.fling(0, getScrollY(), 0, (int) -vy, 0, 0, 0, maxScroll());
                invalidate();
                return true;
            }
        });
    }

    private int maxScroll() {
        // The offset that centres the last row: 12 rows of 40 px give 440.
        return (getChildCount() - 1) * itemHeight;
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        // The adapter must be non-null, because it is dereferenced here.
        adapter.registerDataSetObserver(observer);
        // Drops every old child so fill builds fresh rows. The selection is reset to 0 without a
        // report.
        removeAllViewsInLayout();
        selected = 0;
        fill();
    }

    /** Gets a view for every row, reusing the current child at that index as convertView. */
    private void fill() {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = getChildAt(i);
            // Reuses the child at this index as convertView. A different returned view replaces it
            // at the same index.
            View row = adapter.getView(i, old, this);
            if (row != old) {
                if (old != null) removeViewsInLayout(i, 1);
                addViewInLayout(row, i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), true);
            }
        }
        // Trims leftover children when the row count has shrunk.
        if (getChildCount() > count) removeViewsInLayout(count, getChildCount() - count);
        // A shorter range moves a selection past its end to the last row.
        if (selected >= count) setSelection(count - 1);
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return getChildAt(selected);
    }

    @Override
    public int getSelectedItemPosition() {
        return adapter == null || adapter.getCount() == 0 ? INVALID_POSITION : selected;
    }

    @Override
    public void setSelection(int position) {
        scroller.forceFinished(true);
        moving = false;
        // Before the first measure itemHeight is 0, so this scrolls to 0. onLayout later applies
        // selected * itemHeight, because moving is false.
        scrollTo(0, position * itemHeight);
        select(position);
    }

    private void select(int position) {
        if (position == selected) return;
        selected = position;
        fireOnSelected();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
            // Every child is measured at its natural height, and the last child's height becomes
            // the row height.
            itemHeight = getChildAt(i).getMeasuredHeight();
        }
        // Unless the height is exact, the wheel asks for five rows: 40 px rows give 200.
        setMeasuredDimension(width, resolveSize(itemHeight * VISIBLE_ROWS, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Offsets the column so that row 0 is centred at scroll 0: a 200 px view with 40 px rows
        // puts row 0 at top 80.
        int top = (b - t - itemHeight) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, top + i * itemHeight, r - l, top + (i + 1) * itemHeight);
        }
        if (!moving) scrollTo(0, selected * itemHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        // When a fling is still running, computeScroll snaps once the fling ends instead.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            snap();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            // The fling or snap animation has ended. snap either corrects the last few pixels or
            // selects the row.
            if (scroller.isFinished()) snap();
            else postInvalidateOnAnimation();
        }
    }

    /** Scrolls to the row nearest the middle, and selects it once it is there. */
    private void snap() {
        // Rounds the offset to the nearest row, clamped to the existing rows: an offset of 130
        // with 40 px rows gives row 3 and a dy of -10.
        int position = Math.max(0, Math.min(getChildCount() - 1, Math.round(getScrollY() / (float) itemHeight)));
        int dy = position * itemHeight - getScrollY();
        if (dy != 0) {
            scroller.startScroll(0, getScrollY(), 0, dy);
            invalidate();
        } else {
            // The row is selected only once the scroll rests exactly on it.
            moving = false;
            select(position);
        }
    }
}
