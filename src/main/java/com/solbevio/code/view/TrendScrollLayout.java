package com.solbevio.code.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a trend chart and turns its pages by sideways swipes: a swipe to the right shows the
 * period before (upPage), a swipe to the left the period after (nextPage). While the invalid tag
 * is set (the page already reaches today) a swipe to the left calls invalidScrolly instead. Taps
 * go on to the chart.
 */
public class TrendScrollLayout extends FrameLayout {

    public interface OnPageListener {
        void invalidScrolly();

        void nextPage();

        void upPage();
    }

    private OnPageListener onPageListener;
    private boolean invalidTag;
    private final int touchSlop;
    private float downX;
    private float downY;

    public TrendScrollLayout(Context context) {
        this(context, null);
    }

    public TrendScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnPageListener(OnPageListener onPageListener) {
        this.onPageListener = onPageListener;
    }

    public void setInvalidTag(boolean invalidTag) {
        this.invalidTag = invalidTag;
    }

    /** Takes the gesture from the chart once it moves sideways more than it moves up or down. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(ev.getX() - downX);
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                if (dx > 0) {
                    onPageListener.upPage();
                } else if (invalidTag) {
                    onPageListener.invalidScrolly();
                } else {
                    onPageListener.nextPage();
                }
            }
        }
        return true;
    }
}
