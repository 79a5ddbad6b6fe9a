/*
 * Shows a flat list of pushes, one row per push, using PushAdapter's row holder with counts
 * visible. The list starts empty and only grows through addPushes, updatePush patches counts in
 * place, and every change redraws the whole list.
 */
package com.solbevio.community.haier.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.solbevio.code.model.PushInfo;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.code.view.complexlistview.LRecyclerViewAdapter;
import com.solbevio.community.R;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends LRecyclerViewAdapter {

    private List<PushInfo> pushes;
    /**
     * Handed to each row holder, which reports the tapped row's position to it before opening the
     * detail screen.
     */
    private PushAdapter.OnPushClickListener listener;


    public PushInfo getPush(int position) {
        return pushes.get(position);
    }

    /**
     * Copies only the like and comment counts into the stored push and leaves its other fields as
     * they were; position must lie inside the list.
     */
    public void updatePush(int position, PushInfo pushInfo) {
        pushes.get(position).setNlikes(pushInfo.getNlikes());
        pushes.get(position).setNcomments(pushInfo.getNcomments());
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, so each new page extends the list; a null argument is ignored
     * and triggers no redraw.
     */
    public void addPushes(List<PushInfo> pushes) {
        if (pushes != null) {
            this.pushes.addAll(pushes);
            notifyDataSetChanged();
        }

    }

    public CollectAdapter(PushAdapter.OnPushClickListener listener) {
        this.pushes = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    protected int getLItemCount() {
        return pushes == null ? 0 : pushes.size();
    }

    @Override
    protected int getLItemViewType(int position) {
        return 1;
    }

    @Override
    protected void onBindLViewHolder(BaseHolder holder, int position) {
        if (holder instanceof PushAdapter.PushHolder) {
            holder.refreshData(pushes.get(position), position);
        }
    }

    @Override
    public BaseHolder onCreateLViewHolder(ViewGroup parent, int viewType) {
        // The single view type always gets the collect-row layout with counts shown.
        return new PushAdapter.PushHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_view, parent, false), listener, true);
    }



}
