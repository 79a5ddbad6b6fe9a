package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): wraps one content view (its
 * child in XML). Dragging the content down while it is at its top pulls the header into view, up
 * while it is at its end the footer, at half the finger's speed. Released past the header's
 * (footer's) height, it stays open and the refresh (load-more) listener runs until
 * finishRefresh(delay) (finishLoadmore(delay)) closes it; released before, it closes at once.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final String[] HEADER_TEXTS = {"Pull down to refresh", "Release to refresh", "Refreshing..."};
    private static final String[] FOOTER_TEXTS = {"Pull up to load more", "Release to load more", "Loading..."};
    private final int touchSlop;
    private View content;
    private TextView header;
    private TextView footer;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private float downY;
    private boolean busy;
    private boolean loadMoreEnabled = true;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
    }

    public void setRefreshHeader(ClassicsHeader header) {
        this.header = header;
        addView(header);
    }

    public void setRefreshFooter(ClassicsFooter footer) {
        this.footer = footer;
        addView(footer);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    /** setEnableLoadMore */
    public void b(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    @Override
    public void finishRefresh(int delayed) {
        close(delayed);
    }

    @Override
    public void finishLoadmore(int delayed) {
        close(delayed);
    }

    private void close(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // This stub snaps back at once with no animation, where the library animates the
                // header or footer closed.
                scrollTo(0, 0);
                busy = false;
            }
        }, delayed);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        content.measure(width, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        // This stub needs the header and the footer set before the first measure; the library
        // supplies default ones when none is set.
        header.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        footer.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        content.layout(0, 0, r - l, b - t);
        header.layout(0, -header.getMeasuredHeight(), r - l, 0);
        footer.layout(0, b - t, r - l, b - t + footer.getMeasuredHeight());
    }

    /** Takes the drag from the content once it goes past the touch slop in a direction the content cannot scroll. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        float dy = event.getY() - downY;
        return !busy && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && (dy > touchSlop && !content.canScrollVertically(-1) || dy < -touchSlop && !content.canScrollVertically(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (busy) {
            return false;
        }
        int offset = (int) (event.getY() - downY) / 2;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (offset > 0 && !content.canScrollVertically(-1)) {
                    scrollTo(0, -offset);
                    header.setText(HEADER_TEXTS[offset < header.getHeight() ? 0 : 1]);
                } else if (offset < 0 && loadMoreEnabled && !content.canScrollVertically(1)) {
                    scrollTo(0, -offset);
                    footer.setText(FOOTER_TEXTS[-offset < footer.getHeight() ? 0 : 1]);
                } else {
                    scrollTo(0, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (getScrollY() <= -header.getHeight()) {
                    busy = true;
                    scrollTo(0, -header.getHeight());
                    header.setText(HEADER_TEXTS[2]);
                    refreshListener.onRefresh(this);
                } else if (getScrollY() >= footer.getHeight()) {
                    busy = true;
                    scrollTo(0, footer.getHeight());
                    footer.setText(FOOTER_TEXTS[2]);
                    loadmoreListener.onLoadmore(this);
                } else {
                    scrollTo(0, 0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                scrollTo(0, 0);
                break;
        }
        return true;
    }
}
