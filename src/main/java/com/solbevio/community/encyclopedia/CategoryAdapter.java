/*
 * Shows a header image followed by one row per category, each row previewing up to two pushes and
 * a button to see more. The list holds maps from a category to its pushes. Adapter position 0 is
 * the header and position n shows map n-1, so getItemCount, getItemViewType and bindHolder all
 * apply the same one-slot offset. Row taps go to one OnItemClickListener with the category index,
 * and getCategory and getPushes turn that index back into the map's data.
 */
package com.solbevio.community.encyclopedia;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.CategoryInfo;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CategoryAdapter extends RecyclerView.Adapter {

    /**
     * Used by both holders, for image loading and for sizing the header from the screen height.
     */
    private Context context;

    /**
     * Each element is one category row; getCategory and getPushes read only the first entry of
     * each map.
     */
    private ArrayList<HashMap<CategoryInfo, ArrayList<PushInfo>>> categories = new ArrayList<>();

    private OnItemClickListener listener;

    /**
     * Callbacks for row taps; the positions are indexes into the category list, already shifted
     * past the header.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        /**
         * position is 0 for the left push and 1 for the right push of the row at parentPosition.
         */
        void onChildClick(View view, int parentPosition, int position);
    }

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Takes the key of the first entry in the map at a category index (not an adapter position),
     * or null if that map is empty; an index outside the list throws from ArrayList.get.
     */
    public CategoryInfo getCategory(int position) {
        Iterator<Map.Entry<CategoryInfo, ArrayList<PushInfo>>> iterator = categories.get(position).entrySet().iterator();
        return iterator.hasNext() ? iterator.next().getKey() : null;
    }

    /**
     * 1002 builds a category row and 1001 the header, matching getItemViewType; any other type
     * yields null.
     */
    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        return viewType == 1002 ? new CategoryHolder(R.layout.find_list_item, parent, viewType) :
                viewType == 1001 ? new HeadHolder(R.layout.item_find_head_view, parent, viewType) : null;
    }

    /**
     * Subtracting one makes the bound index match what the click callbacks report: adapter
     * position 3 binds categories.get(2), and its taps report parentPosition 2.
     */
    public void bindHolder(BaseHolder holder, int position) {
        // position 0 is the header, categories start at position 1
        if (holder instanceof CategoryHolder) {
            ((CategoryHolder) holder).bind(categories.get(position - 1), position - 1);
        } else if (holder instanceof HeadHolder) {
            // The header has no data; its image is set once when the holder is built.
            holder.refreshData(null, 0);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list reference rather than copying it, then redraws every row; passing null
     * leaves only the header.
     */
    public void setCategories(ArrayList<HashMap<CategoryInfo, ArrayList<PushInfo>>> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    /**
     * Same first-entry lookup as getCategory, returning that entry's pushes instead of its key.
     */
    public ArrayList<PushInfo> getPushes(int position) {
        Iterator<Map.Entry<CategoryInfo, ArrayList<PushInfo>>> iterator = categories.get(position).entrySet().iterator();
        return iterator.hasNext() ? iterator.next().getValue() : null;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, even when the list is null or empty.
        return categories == null ? 1 : (categories.size() + 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a category row.
        return position == 0 ? 1001 : 1002;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    /**
     * Category row with a heading, a left and a right push card, and a more button.
     */
    private class CategoryHolder extends BaseHolder {

        LinearLayout leftParent, rightParent;
        CustomTextView categoryView;
        ImageView leftImage, rightImage;
        FrameLayout moreButton;
        CustomTextView leftTitle, rightTitle, leftLike, rightLike, leftComment, rightComment;


        public CategoryHolder(int resource, ViewGroup parent, int viewType) {
            super(resource, parent, viewType);
            leftParent = (LinearLayout) itemView.findViewById(R.id.parent1);
            rightParent = (LinearLayout) itemView.findViewById(R.id.parent2);
            categoryView = (CustomTextView) itemView.findViewById(R.id.cateText);
            leftImage = (ImageView) itemView.findViewById(R.id.image1);
            rightImage = (ImageView) itemView.findViewById(R.id.image2);
            moreButton = (FrameLayout) itemView.findViewById(R.id.find_more);
            leftTitle = (CustomTextView) itemView.findViewById(R.id.content1Text);
            rightTitle = (CustomTextView) itemView.findViewById(R.id.content2Text);
            leftLike = (CustomTextView) itemView.findViewById(R.id.like1Text);
            rightLike = (CustomTextView) itemView.findViewById(R.id.like2Text);
            leftComment = (CustomTextView) itemView.findViewById(R.id.comment1Text);
            rightComment = (CustomTextView) itemView.findViewById(R.id.comment2Text);
        }

        /**
         * Fills the heading and cards from the map's entries; with several entries each one
         * overwrites the views, so the last one iterated stays visible. Exactly one push hides the
         * right card with INVISIBLE, which keeps its layout space so the left card keeps its
         * width. Any other count reads the first two pushes; FindLogic asks for two per category
         * and drops empty lists. Listeners are set again on each bind so that a recycled holder
         * reports its new position.
         */
        public void bind(HashMap<CategoryInfo, ArrayList<PushInfo>> map, final int position) {
            super.refreshData(map, position);
            for (Map.Entry<CategoryInfo, ArrayList<PushInfo>> entry : map.entrySet()) {
                CategoryInfo category = entry.getKey();
                ArrayList<PushInfo> pushes = entry.getValue();
                categoryView.setText(category.getTitle());
                if (pushes.size() == 1) {
                    rightParent.setVisibility(View.INVISIBLE);
                    ImageLoad.setPush(context, leftImage, pushes.get(0).getCover(), R.mipmap.push_default);
                    leftTitle.setText(pushes.get(0).getTitle());
                    leftLike.setText(pushes.get(0).getNlikes() + "");
                    leftComment.setText(pushes.get(0).getNcomments() + "");
                } else {
                    rightParent.setVisibility(View.VISIBLE);
                    ImageLoad.setPush(context, leftImage, pushes.get(0).getCover(), R.mipmap.push_default);
                    ImageLoad.setPush(context, rightImage, pushes.get(1).getCover(), R.mipmap.push_default);
                    leftTitle.setText(pushes.get(0).getTitle());
                    rightTitle.setText(pushes.get(1).getTitle());
                    leftLike.setText(pushes.get(0).getNlikes() + "");
                    rightLike.setText(pushes.get(1).getNlikes() + "");
                    leftComment.setText(pushes.get(0).getNcomments() + "");
                    rightComment.setText(pushes.get(1).getNcomments() + "");
                }
            }
            // The title and image on the same side report the same child index, 0 on the left and
            // 1 on the right; each click is first handed to VdsAgent and is dropped if no listener
            // is set.
            leftTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        listener.onChildClick(v, position, 0);
                    }
                }
            });
            rightTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        listener.onChildClick(v, position, 1);
                    }
                }
            });
            leftImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        listener.onChildClick(v, position, 0);
                    }
                }
            });
            rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        listener.onChildClick(v, position, 1);
                    }
                }
            });
            // The more button reports the whole row through onItemClick rather than a single push.
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        }

        @Override
        public void refreshData(Object item, int position) {
            // Routes BaseHolder's generic refresh to bind; the item must be a category map.
            bind((HashMap<CategoryInfo, ArrayList<PushInfo>>) item, position);
        }
    }


    /**
     * Header row showing a fixed background image.
     */
    class HeadHolder extends BaseHolder<Object> {
        ImageView headImage;

        public HeadHolder(int resource, ViewGroup parent, int viewType) {
            super(resource, parent, viewType);
            headImage = (ImageView) itemView.findViewById(R.id.item_find_head_img);
            ViewGroup.LayoutParams params = headImage.getLayoutParams();
            // The height is a quarter of the screen height, so a 1920 px screen gives 480 px; it
            // is set here once because the header is never rebound with data.
            params.height = ScreenUtils.getScreenHeight(context) / 4;
            headImage.setLayoutParams(params);

            headImage.setImageResource(R.mipmap.find_head_bg);
        }

        @Override
        public void refreshData(Object data, int position) {
            super.refreshData(data, position);
        }
    }
}
