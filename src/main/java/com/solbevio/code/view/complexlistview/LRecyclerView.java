/*
 * Drives paged loading for a list. A scroll listener notices when the list has reached its end and
 * calls loadMore. loadMore sets the loading state and then asks the listener for rows. The caller
 * reports the outcome with setLoadState, which updates the adapter's footer. An adapter observer
 * and setLoadState both rerun checkEmpty, which toggles the empty view.
 */
package com.solbevio.code.view.complexlistview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that asks its OnLReclerLoad listeners for more rows when it is scrolled to its
 * end, shows the load state in the footer of an LRecyclerViewAdapter, and shows an empty view
 * while the adapter holds no more rows than the judge-empty index (1: only the footer).
 */
public class LRecyclerView extends RecyclerView {

    public static final int LOAD_LOADING = 1001;
    public static final int LOAD_DONE = 1002;
    public static final int LOAD_NO_MORE = 1003;
    public static final int LOAD_ERROR = 1004;

    public interface OnLReclerLoad {
        void onLoadMore();
    }

    private OnLReclerLoad loadListener;
    /**
     * Starting at LOAD_DONE lets the first scroll to the end ask for rows.
     */
    private int loadState = LOAD_DONE;
    private View emptyView;
    private int judgeEmptyIndex = 1;

    /**
     * Keeps the empty view in step with the adapter. Only full changes, insertions and removals
     * are observed.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires only while scrolling down and only once the list cannot scroll any further
                // down.
                if (dy > 0 && !canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    public void addOnLReclerLoad(OnLReclerLoad listener) {
        loadListener = listener;
    }

    /** LOAD_LOADING, LOAD_DONE (more may follow), LOAD_NO_MORE or LOAD_ERROR. */
    public void setLoadState(int state) {
        loadState = state;
        // The footer is updated only for an LRecyclerViewAdapter. Any other adapter just gets the
        // empty check.
        if (getAdapter() instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) getAdapter()).setLoadState(state, loadListener);
        }
        checkEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setJudgeEmptyIndex(int judgeEmptyIndex) {
        this.judgeEmptyIndex = judgeEmptyIndex;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer is moved from the old adapter to the new one, so changes in a replaced
        // adapter no longer touch the empty view.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
    }

    private void loadMore() {
        // A load in progress or the end of the list blocks further calls. LOAD_ERROR and LOAD_DONE
        // let a new scroll ask again.
        if (loadListener == null || loadState == LOAD_LOADING || loadState == LOAD_NO_MORE) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        // Stops unless the last visible position is the adapter's last item, which is the footer
        // of an LRecyclerViewAdapter.
        if (manager instanceof LinearLayoutManager && getAdapter() != null
                && ((LinearLayoutManager) manager).findLastVisibleItemPosition() < getAdapter().getItemCount() - 1) {
            return;
        }
        // The state is set before the callback, so a listener that answers at once with
        // setLoadState is not overwritten.
        setLoadState(LOAD_LOADING);
        loadListener.onLoadMore();
    }

    private void checkEmpty() {
        // During loading the empty view keeps its current visibility. With the default index 1 and
        // a count of 1 (footer only), it is shown.
        if (emptyView != null && getAdapter() != null && loadState != LOAD_LOADING) {
            emptyView.setVisibility(getAdapter().getItemCount() <= judgeEmptyIndex ? VISIBLE : GONE);
        }
    }
}
