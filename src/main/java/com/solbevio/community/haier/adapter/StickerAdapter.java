/*
 * Supplies sticker cards to a vlayout DelegateAdapter section, each with a picture, a message,
 * reply and like counts and a like icon. All rows use view type 20 and the hot_grid_item layout.
 * Tapping the like area sends a like through CommunityActions and pulses the icon when the request
 * succeeds. Tapping anywhere else on the card opens StickerDetailActivity for that sticker.
 */
package com.solbevio.community.haier.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.community.R;
import com.solbevio.community.api.CommunityActions;
import com.solbevio.community.api.ScaleAnimHelper;
import com.solbevio.community.haier.activity.StickerDetailActivity;
import com.solbevio.community.model.StickerEntity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends DelegateAdapter.Adapter {
    private Context context;
    private LayoutHelper layoutHelper;
    private List<StickerEntity> stickers;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the helper passed to the constructor, so the caller decides how this section is
        // laid out.
        return layoutHelper;
    }

    public StickerAdapter(Context context, LayoutHelper layoutHelper) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        stickers = new ArrayList<>();
    }

    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        // getItemViewType never returns a type other than 20, and any other type yields null.
        if (viewType == 20) {
            return new StickerHolder(LayoutInflater.from(context).inflate(R.layout.hot_grid_item, parent, false));
        }
        return null;
    }

    public void bindHolder(BaseHolder holder, int position) {
        if (holder instanceof StickerHolder) {
            ((StickerHolder) holder).bindSticker(stickers.get(position), position);
        }
    }

    public void setStickers(List<StickerEntity> stickers) {
        // Null or empty input is ignored and the current stickers stay shown.
        if (stickers != null && stickers.size() > 0) {
            this.stickers.clear();
            this.stickers.addAll(stickers);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 20;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    static class StickerHolder extends BaseHolder {
        ImageView image;
        TextView contentText;
        ImageView likeIcon;
        TextView likeNumber;
        LinearLayout likeLayout;
        TextView commentNumber;

        public StickerHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imagerView);
            contentText = (TextView) itemView.findViewById(R.id.contentText);
            likeIcon = (ImageView) itemView.findViewById(R.id.likeIcon);
            likeNumber = (TextView) itemView.findViewById(R.id.likeNumber);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.likeLayout);
            commentNumber = (TextView) itemView.findViewById(R.id.commentNumber);
        }

        /**
         * Counts come from list sizes: a sticker with three replies and no liked_by list shows "3"
         * and "0". The icon reflects getLike at bind time. Two separate listeners are attached,
         * each holding the same entity.
         */
        public void bindSticker(StickerEntity entity, int position) {
            super.refreshData(entity, position);
            ImageLoad.setIcon(itemView.getContext(), image, entity.getPic(), R.drawable.sticker_defualt_d);
            // A null or empty message becomes "", so a recycled row's old text is cleared.
            contentText.setText(TextUtils.isEmpty(entity.getMsg()) ? "" : entity.getMsg());
            commentNumber.setText(entity.getReplies() == null ? "0" : entity.getReplies().size() + "");
            likeNumber.setText(entity.getLiked_by() == null ? "0" : entity.getLiked_by().size() + "");
            likeIcon.setImageResource(entity.getLike() ? R.mipmap.hot_like_check : R.mipmap.hot_like_un_check);

            likeLayout.setOnClickListener(new StickerClickListener(entity));
            itemView.setOnClickListener(new StickerClickListener(entity));
        }

        @Override
        public void refreshData(Object object, int position) {
            bindSticker((StickerEntity) object, position);
        }

        /**
         * One class serves both the like area and the whole card; onClick chooses its action by
         * whether the clicked view is likeLayout.
         */
        public class StickerClickListener implements View.OnClickListener {
            private StickerEntity entity;

            public StickerClickListener(StickerEntity entity) {
                this.entity = entity;
            }

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (v == likeLayout) {
                    CommunityActions.ActionParams actionParams = new CommunityActions.ActionParams();
                    actionParams.context = v.getContext();
                    // The like request carries the sticker author's account id as its target and
                    // the sticker's id as the comment id.
                    actionParams.targetId = entity.getAccount_id();
                    actionParams.commentId = entity.getId();
                    // Uses this listener's own callback, whose success pulses this holder's
                    // likeIcon.
                    actionParams.setCallback(callback);
                    CommunityActions.like(actionParams);
                } else {
                    // Any click that is not on likeLayout, which here is the card itself, opens
                    // the detail screen with the sticker under "currSticker".
                    Intent intent = new Intent(v.getContext(), StickerDetailActivity.class);
                    intent.putExtra("currSticker", entity);
                    v.getContext().startActivity(intent);
                }

            }

            /**
             * A field initializer, so each StickerClickListener gets its own callback. A success
             * only animates the icon; the icon image and the counts stay as bound until the row is
             * bound again. A failure does nothing.
             */
            HttpsEngine.HttpsCallback callback = new HttpsEngine.HttpsCallback() {

                @Override
                public void onSuccess(Object obj) {
                    // animates the like icon once the like request succeeded
                    ScaleAnimHelper.pulse(likeIcon);
                }

                @Override
                public void onFailure(String error, int errorNo) {

                }
            };
        }
    }
}
