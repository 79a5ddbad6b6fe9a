/*
 * Toggles one view's visibility on every scroll callback of a list, by comparing the end of the
 * visible range with the item count.
 */
package com.solbevio.btcontrol.sportandfoot.detail;

import android.view.View;
import android.widget.AbsListView;

/** Shows the "more" hint while the list has rows below the visible ones. */
public class MoreHintScrollListener implements AbsListView.OnScrollListener {
    private final View moreView;

    public MoreHintScrollListener(View moreView) {
        this.moreView = moreView;
    }

    /**
     * The scroll state is ignored; onScroll alone decides visibility.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, 5 + 10 visible < 20 items shows the view, while 10 + 10 = 20 hides it;
        // INVISIBLE keeps the view's layout space.
        moreView.setVisibility(firstVisibleItem + visibleItemCount < totalItemCount ? View.VISIBLE : View.INVISIBLE);
    }
}
