package cn.bingoogolapple.swipeitemlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for BGASwipeItemLayout (not served by Maven Central): a row whose last child (the
 * content) slides left to show the first child (the action, laid out at the right end) behind it.
 * c() closes the row.
 */
public class BGASwipeItemLayout extends FrameLayout {

    private final int touchSlop;
    private float downX;
    private float startTranslation;
    private boolean dragging;

    public BGASwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View content() {
        return getChildAt(getChildCount() - 1);
    }

    private int actionWidth() {
        return getChildAt(0).getWidth();
    }

    /** Closes the row at once. */
    public void c() {
        content().setTranslationX(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            startTranslation = content().getTranslationX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float translation = Math.max(-actionWidth(), Math.min(0, startTranslation + event.getX() - downX));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                startTranslation = content().getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                content().setTranslationX(translation);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                content().setTranslationX(translation < -actionWidth() / 2f ? -actionWidth() : 0);
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
