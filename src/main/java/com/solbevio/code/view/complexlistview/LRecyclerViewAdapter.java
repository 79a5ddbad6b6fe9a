package com.solbevio.code.view.complexlistview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbevio.code.R;

/**
 * Adapter of an LRecyclerView: the subclass's rows, then one footer row that shows the load
 * state (LRecyclerView.LOAD_*): loading, no more, or failed. A click on the footer after a
 * failed load asks for more again.
 */
public abstract class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private int loadState = LRecyclerView.LOAD_DONE;
    private int loadOverText = R.string.list_no_more;
    private LRecyclerView.OnLReclerLoad loadListener;

    protected abstract int getLItemCount();

    protected abstract int getLItemViewType(int position);

    protected abstract void onBindLViewHolder(BaseHolder holder, int position);

    public abstract BaseHolder onCreateLViewHolder(ViewGroup parent, int viewType);

    public int getLoadState() {
        return loadState;
    }

    /** The footer's text once there is no more to load (a string resource). */
    public void setLoadOverText(int loadOverText) {
        this.loadOverText = loadOverText;
    }

    void setLoadState(int loadState, LRecyclerView.OnLReclerLoad loadListener) {
        this.loadState = loadState;
        this.loadListener = loadListener;
        notifyItemChanged(getLItemCount());
    }

    @Override
    public int getItemCount() {
        return getLItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == getLItemCount() ? TYPE_FOOTER : getLItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new BaseHolder(R.layout.item_load_footer, parent, viewType);
        }
        return onCreateLViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            onBindLViewHolder((BaseHolder) holder, position);
            return;
        }
        TextView text = (TextView) holder.itemView;
        // Shown while loading, and after a load that ended the list or failed (with rows above).
        text.setVisibility(loadState == LRecyclerView.LOAD_LOADING
                || loadState != LRecyclerView.LOAD_DONE && getLItemCount() > 0 ? View.VISIBLE : View.GONE);
        text.setText(loadState == LRecyclerView.LOAD_LOADING ? R.string.list_loading
                : loadState == LRecyclerView.LOAD_NO_MORE ? loadOverText : R.string.list_load_error);
        text.setOnClickListener(loadState != LRecyclerView.LOAD_ERROR ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadListener != null) {
                    setLoadState(LRecyclerView.LOAD_LOADING, loadListener);
                    loadListener.onLoadMore();
                }
            }
        });
    }
}
