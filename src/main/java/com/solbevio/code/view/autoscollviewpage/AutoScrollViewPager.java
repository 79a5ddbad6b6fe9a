package com.solbevio.code.view.autoscollviewpage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that turns to the next page every few seconds once started, wrapping to the first.
 */
public class AutoScrollViewPager extends ViewPager {
    private static final long INTERVAL = 3000;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1) {
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts turning pages; calling it again restarts the interval. */
    public void startAutoScroll() {
        removeCallbacks(turn);
        postDelayed(turn, INTERVAL);
    }

    /**
     * A list binds it detached and scrolls it away and back: its turn goes on meanwhile, and back in
     * a window it lays out the pages its adapter gave it while it had none.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        requestLayout();
    }
}
