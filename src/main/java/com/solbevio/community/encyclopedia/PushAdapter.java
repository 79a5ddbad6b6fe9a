/*
 * Feeds the paged push list: each row shows a push's cover, title, time and like and comment
 * counts, and tapping a row opens FindWebCommentActivity for that push. The paging base class
 * calls the getL and onBindL hooks, addPushes appends pages and setPushes replaces the list.
 * clickedPosition records the tapped row so that the caller can later write changed counts back
 * with updatePush.
 */
package com.solbevio.community.encyclopedia;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.code.view.complexlistview.LRecyclerViewAdapter;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class PushAdapter extends LRecyclerViewAdapter {

    private Context context;

    private ArrayList<PushInfo> pushes;

    /**
     * Stays -1 until a row is tapped, then holds the position of the last tapped row.
     */
    private int clickedPosition = -1;

    public int getClickedPosition() {
        return clickedPosition;
    }

    public PushAdapter(Context context) {
        this.context = context;
        setLoadOverText(R.string.loadPushOver);
    }

    public PushInfo getPush(int position) {
        return pushes.get(position);
    }

    /**
     * Copies only the like and comment counts into the stored push at position, keeping its other
     * fields, then redraws.
     */
    public void updatePush(int position, PushInfo push) {
        pushes.get(position).setNlikes(push.getNlikes());
        pushes.get(position).setNcomments(push.getNcomments());
        notifyDataSetChanged();
    }

    public void setPushes(ArrayList<PushInfo> pushes) {
        this.pushes = pushes;
        notifyDataSetChanged();
    }

    /**
     * With no list yet, the given list becomes the adapter's own; otherwise it is appended, and a
     * null page only triggers a redraw.
     */
    public void addPushes(ArrayList<PushInfo> pushes) {
        if (this.pushes == null) {
            this.pushes = pushes;
        } else if (pushes != null) {
            this.pushes.addAll(pushes);
        }
        notifyDataSetChanged();
    }

    @Override
    protected int getLItemCount() {
        return pushes == null ? 0 : pushes.size();
    }

    @Override
    protected int getLItemViewType(int position) {
        // There is a single row type, matching the check in onCreateLViewHolder.
        return 1001;
    }

    @Override
    protected void onBindLViewHolder(BaseHolder holder, int position) {
        holder.refreshData(pushes.get(position), position);
    }

    @Override
    public BaseHolder onCreateLViewHolder(ViewGroup parent, int viewType) {
        return viewType == 1001 ? new DetailHolder(R.layout.find_detalis_list_item, parent, viewType) :
                null;
    }

    private class DetailHolder extends BaseHolder {

        ImageView coverImage;
        CustomTextView titleView, likeView, commentView, timeView;

        public DetailHolder(int resource, ViewGroup parent, int viewType) {
            super(resource, parent, viewType);
            coverImage = (ImageView) itemView.findViewById(R.id.find_detail_img);
            titleView = (CustomTextView) itemView.findViewById(R.id.find_detail_title);
            likeView = (CustomTextView) itemView.findViewById(R.id.find_detail_like);
            commentView = (CustomTextView) itemView.findViewById(R.id.find_detail_comment);
            timeView = (CustomTextView) itemView.findViewById(R.id.find_detail_time);
        }

        public void bind(final PushInfo push, final int position) {
            super.refreshData(push, position);
            ImageLoad.setPush(context, coverImage, push.getCover(), R.mipmap.push_default);
            titleView.setText(push.getTitle());
            timeView.setText(TimeUtil.parseTimes(push.getTs(), "yyyy/MM/dd  HH:mm:ss"));
            likeView.setText((push.getNlikes() + ""));
            commentView.setText((push.getNcomments() + ""));
            // The click listener is replaced on every bind so that it captures this row's push and
            // position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Recorded before the activity starts, so getClickedPosition names this row
                    // when the caller reads it afterwards.
                    clickedPosition = position;
                    Intent intent = new Intent(context, FindWebCommentActivity.class);
                    // The push travels in the intent as an extra, so PushInfo must be Serializable
                    // or Parcelable.
                    intent.putExtra("push", push);
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public void refreshData(Object item, int position) {
            bind((PushInfo) item, position);
        }
    }
}
