/*
 * Drives the detail list for one activity: row 0 is a header that fills in the activity's image,
 * title, member count, reward, how to join, date range and description, and each later row is a
 * sticker from a list that callers replace through updateStickers. Item count, view type and
 * holder creation share one mapping: type 1 is the header and type 2 a sticker, with sticker rows
 * shifted down by one to make room for the header. The header's "more" text expands its collapsed
 * layout when clicked.
 */
package com.solbevio.community.haier.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.code.view.complexlistview.LRecyclerViewAdapter;
import com.solbevio.community.R;
import com.solbevio.community.matter.StickerAdapter.StickerHolder;
import com.solbevio.community.model.ActiveEntity;
import com.solbevio.community.model.StickerEntity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class ActiveDetailAdapter extends LRecyclerViewAdapter {

    /**
     * The activity shown in the header; set once in the constructor and handed to the header
     * holder on every bind.
     */
    private ActiveEntity activeEntity;
    /**
     * Starts empty and is refilled in place, so the adapter keeps its own list rather than the
     * caller's.
     */
    private List<StickerEntity> stickers = new ArrayList<>();

    public ActiveDetailAdapter(ActiveEntity activeEntity) {
        this.activeEntity = activeEntity;
    }


    /**
     * A null argument keeps the current stickers but still triggers a full refresh; otherwise the
     * list is cleared and refilled with the new elements.
     */
    public void updateStickers(List<StickerEntity> sticks) {
        if (sticks != null) {
            stickers.clear();
            stickers.addAll(sticks);
        }
        notifyDataSetChanged();
    }


    @Override
    protected int getLItemCount() {
        // One extra slot for the header. With two stickers this returns 3: position 0 is the
        // header, positions 1 and 2 are stickers.
        return stickers == null ? 1 : stickers.size() + 1;
    }

    @Override
    protected int getLItemViewType(int originPosition) {
        // Only position 0 is the header (type 1); every other position is a sticker row (type 2),
        // matching the two types onCreateLViewHolder inflates.
        return originPosition == 0 ? 1 : 2;
    }

    @Override
    protected void onBindLViewHolder(BaseHolder holder, int originPosition) {
        if (holder instanceof StickerHolder) {
            // Sticker positions are offset by the header, so position 2 binds stickers.get(1) with
            // index 1.
            holder.refreshData(stickers.get(originPosition - 1), originPosition - 1);
        } else if (holder instanceof ActiveTopHolder) {
            ((ActiveTopHolder) holder).bindActive(activeEntity, 0);
        }
    }

    @Override
    public BaseHolder onCreateLViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ActiveTopHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.active_detalis_top_layout, parent, false));
        } else if (viewType == 2) {
            return new StickerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false), true);
        }
        // Any view type other than 1 or 2 yields no holder; getLItemViewType produces only those
        // two.
        return null;
    }

    public class ActiveTopHolder extends BaseHolder {

        LinearLayout layout;
        ImageView bgImage;
        TextView titleText;
        TextView dynamicNumber;
        TextView awardText;
        TextView wayText;
        TextView timeText;

        LinearLayout expertsLayout;
        TextView expertsText;

        TextView moreText;

        public ActiveTopHolder(View itemView) {
            super(itemView);

            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            bgImage = (ImageView) itemView.findViewById(R.id.bgImager);
            titleText = (TextView) itemView.findViewById(R.id.titleName);

            dynamicNumber = (TextView) itemView.findViewById(R.id.dynamicNumber);
            awardText = (TextView) itemView.findViewById(R.id.awardText);
            wayText = (TextView) itemView.findViewById(R.id.wayText);
            timeText = (TextView) itemView.findViewById(R.id.timeText);

            expertsLayout = (LinearLayout) itemView.findViewById(R.id.expertsLayout);
            expertsText = (TextView) itemView.findViewById(R.id.expertsText);

            moreText = (TextView) itemView.findViewById(R.id.moreText);


        }

        public void bindActive(final ActiveEntity active, int index) {
            // Hands the entity to the base holder before filling the views.
            super.refreshData(active, index);


            ImageLoad.setBanner(itemView.getContext(), bgImage, activeEntity.getPicb(), R.mipmap.push_default);
            titleText.setText(active.getTitle());
            dynamicNumber.setText(itemView.getContext().getString(R.string.active_dynamic_count, active.getMcount()));
            awardText.setText(active.getReward());
            wayText.setText(active.getHowtojoin());
            // Both timestamps are formatted with the same year-month-day pattern and joined with a
            // tilde to show the activity's period.
            timeText.setText(TimeUtil.parseTimes(active.getTs_start(), "yyyy年MM月dd日") + "~" + TimeUtil.parseTimes(active.getTs_end(), "yyyy年MM月dd日"));

            expertsText.setText(active.getDescription());

            // expand the collapsed layout and hide the "more" button
            moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Switching the height to WRAP_CONTENT lets the layout grow to fit all its
                    // children; the listener is set again on every bind.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layout.setLayoutParams(lp);
                    moreText.setVisibility(View.GONE);

                }
            });


        }


        @Override
        public void refreshData(Object date, int index) {
            // Routes a generic refreshData call to bindActive; the object must be an ActiveEntity
            // or the cast throws ClassCastException.
            bindActive((ActiveEntity) date, index);
        }
    }

}
