/*
 * Supplies push rows to a vlayout DelegateAdapter section, whose LayoutHelper is fixed at
 * construction. Every row uses view type 4 and the nested PushHolder, which the other adapters
 * here also reuse with their own listener and count setting. A row shows the cover, title and
 * category title, and optionally the comment and view counts. A tap notifies the optional listener
 * and then opens FindWebCommentActivity for that push.
 */
package com.solbevio.community.haier.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.model.CategoryInfo;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.community.R;
import com.solbevio.community.cache.HotContentManager;
import com.solbevio.community.encyclopedia.FindWebCommentActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class PushAdapter extends DelegateAdapter.Adapter {
    private Context context;
    private LayoutHelper layoutHelper;
    private List<PushInfo> pushes;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the helper given to the constructor, so the caller decides how this section is
        // laid out.
        return layoutHelper;
    }

    public PushAdapter(Context context, LayoutHelper layoutHelper) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        pushes = new ArrayList<>();
    }

    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == 4) {
            // Rows built here have no click listener and always show counts.
            return new PushHolder(LayoutInflater.from(context).inflate(R.layout.item_collect_view, parent, false),null,true);
        }
        // getItemViewType only returns 4, and any other type yields null.
        return null;
    }

    public void bindHolder(BaseHolder holder, int position) {
        if (holder instanceof PushHolder) {
            holder.refreshData(pushes.get(position),position);
        }
    }

    public void setPushes(List<PushInfo> pushes) {
        // A null or empty list is ignored and the previous pushes stay on screen, so this method
        // never empties the section.
        if (pushes != null && !pushes.isEmpty()) {
            this.pushes.clear();
            this.pushes.addAll(pushes);
            notifyDataSetChanged();

        }
    }

    @Override
    public int getItemCount() {
        return pushes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 4;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Receives the position captured at bind time; it runs before the detail screen starts.
     */
    public interface OnPushClickListener {

        void onPushClick(int positon);
    }

    static class PushHolder extends BaseHolder {
        ImageView image;
        TextView title;
        TextView categoriesText;
        TextView commentCount;
        TextView pvCount;
        /**
         * Refreshed from HotContentManager on each bindPush and read by getCategoryTitle.
         */
        public List<CategoryInfo> categories;
        private OnPushClickListener listener;
        /**
         * When false, the count views are set INVISIBLE and keep their layout space.
         */
        private boolean showCounts;

        public PushHolder(View itemView, OnPushClickListener listener, boolean showCounts) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.urlImg);
            title = (TextView) itemView.findViewById(R.id.titleName);
            categoriesText = (TextView) itemView.findViewById(R.id.categoriesText);
            commentCount = (TextView) itemView.findViewById(R.id.commentNumber);
            pvCount = (TextView) itemView.findViewById(R.id.pvNumber);
            this.listener = listener;
            this.showCounts = showCounts;
        }

        /**
         * Searches categories linearly for a matching id and returns an empty string when none
         * matches, so an unknown category shows a blank label. It reads categories as filled by
         * bindPush, so call it only after a bind.
         */
        public String getCategoryTitle(int categoryId) {
            for (CategoryInfo categoryInfo : categories) {
                if (categoryInfo.getId() == categoryId) {
                    return categoryInfo.getTitle();
                }
            }
            return "";
        }

        public void bindPush(final PushInfo push, final int position) {
            super.refreshData(push, position);
            // Loaded before getCategoryTitle is called below.
            categories = HotContentManager.getInstance(itemView.getContext()).getCategories();
            ImageLoad.setPush(itemView.getContext(), this.image, push.getCover() , R.mipmap.push_default);
            this.title.setText(push.getTitle());
            categoriesText.setText(getCategoryTitle(push.getCategories()));
            if (showCounts) {
                commentCount.setVisibility(View.VISIBLE);
                pvCount.setVisibility(View.VISIBLE);
                // Both counts are formatted through string resources, with the number passed as
                // the format argument.
                commentCount.setText(itemView.getContext().getString(R.string.hot_commont_count_tip, push.getNcomments()));
                pvCount.setText(itemView.getContext().getString(R.string.hot_pv_count_tip, push.getPv()));
            } else {
                commentCount.setVisibility(View.INVISIBLE);
                pvCount.setVisibility(View.INVISIBLE);
            }

            // The listener captures push and position from this bind. Rebinding replaces it, so a
            // click always uses the latest bound data.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        // The detail screen opens whether or not a listener is set.
                        listener.onPushClick(position);
                    }
                    Intent intent = new Intent(itemView.getContext(), FindWebCommentActivity.class);
                    intent.putExtra("push", push);
                    itemView.getContext().startActivity(intent);
                }
            });

        }

        @Override
        public void refreshData(Object object, int position) {
            bindPush((PushInfo) object, position);
        }
    }
}
