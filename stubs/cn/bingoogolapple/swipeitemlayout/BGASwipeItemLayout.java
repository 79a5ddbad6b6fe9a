package cn.bingoogolapple.swipeitemlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Stand-in for BGASwipeItemLayout (not served by Maven Central): a row whose last child (the
 * content) slides left to show the first child (the action, laid out at the right end) behind it.
 * c() closes the row, a() too (the real one animates). The delegate hears a (opened), b (closed)
 * and c (starts to open).
 */
public class BGASwipeItemLayout extends RelativeLayout {

    private final int touchSlop;
    private float downX;
    private float startTranslation;
    private boolean dragging;
    private BGASwipeItemLayoutDelegate delegate;

    public interface BGASwipeItemLayoutDelegate {
        void a(BGASwipeItemLayout layout);

        void b(BGASwipeItemLayout layout);

        void c(BGASwipeItemLayout layout);
    }

    /** The delegate under its obfuscated name; its callbacks also go by their real names. */
    public interface a extends BGASwipeItemLayoutDelegate {
        default void a(BGASwipeItemLayout layout) {
            onSwipeOpened(layout);
        }

        default void b(BGASwipeItemLayout layout) {
            onSwipeClosed(layout);
        }

        default void c(BGASwipeItemLayout layout) {
            onSwipeStartOpen(layout);
        }

        default void onSwipeOpened(BGASwipeItemLayout layout) {
        }

        default void onSwipeClosed(BGASwipeItemLayout layout) {
        }

        default void onSwipeStartOpen(BGASwipeItemLayout layout) {
        }
    }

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

    public void setDelegate(BGASwipeItemLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    /** Closes the row at once. */
    public void c() {
        content().setTranslationX(0);
    }

    public void a() {
        c();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            startTranslation = content().getTranslationX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
            dragging = true;
            if (delegate != null) {
                delegate.c(this);
            }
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
                boolean open = translation < -actionWidth() / 2f;
                content().setTranslationX(open ? -actionWidth() : 0);
                if (delegate != null) {
                    if (open) {
                        delegate.a(this);
                    } else {
                        delegate.b(this);
                    }
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
