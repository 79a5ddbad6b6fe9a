/*
 * Shows a list of like notifications, one row per LikeEntity, in a recycler view built on
 * LRecyclerViewAdapter. setLikes swaps in the data and triggers a full redraw. The adapter reports
 * a single view type, inflates the comment-page row layout for it, and hands each entity to
 * LikeViewHolder through refreshData. The holder fills in the avatar, reply text, relative time,
 * and either a picture or the message text. It then attaches click handlers that open the liker's
 * home page or the liked post's detail screen.
 */
package com.solbevio.community.home.notify.tag;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.code.view.complexlistview.LRecyclerViewAdapter;
import com.solbevio.community.R;
import com.solbevio.community.haier.activity.StickerDetailActivity;
import com.solbevio.community.haier.activity.UserHomePageActivity;
import com.solbevio.community.model.LikeEntity;
import com.solbevio.community.model.UserEntity;
import com.solbevio.community.view.RectImageView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class LikeAdapter extends LRecyclerViewAdapter {
    /**
     * View-type key taken from the hash of a fixed string. Every row uses it, so
     * onCreateLViewHolder compares against this same value.
     */
    private static final int likePageViewType="likepage".hashCode();
    private List<LikeEntity> likes;
    /**
     * Keeps the caller's list reference and redraws every row; there is no item-level diffing, so
     * each later change to the data needs another call here.
     */
    public void setLikes(List<LikeEntity> likes){
        this.likes=likes;
        notifyDataSetChanged();
    }
    @Override
    protected int getLItemCount() {
        // A null list counts as zero rows, so nothing is bound before setLikes has been called.
        return likes==null? 0:likes.size();
    }

    @Override
    protected void onBindLViewHolder(BaseHolder holder, int position) {
        // Dispatches through refreshData, which LikeViewHolder overrides to cast the object to
        // LikeEntity and call bind.
        holder.refreshData(likes.get(position),position);
    }

    @Override
    protected int getLItemViewType(int position) {
        return likePageViewType;
    }

    @Override
    public BaseHolder onCreateLViewHolder(ViewGroup parent, int viewType) {
        if(viewType==likePageViewType){
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_page_view,parent,false);
            return new LikeViewHolder(view);
        }
        return null;
    }
    class LikeViewHolder extends BaseHolder{
        CircleImageView headImage;
        TextView content;
        TextView stickerContent;
        TextView time;
        RectImageView image;
        public LikeViewHolder(View itemView) {
            super(itemView);
            headImage=itemView.findViewById(R.id.comment_page_head_img);
            content=itemView.findViewById(R.id.comment_page_content);
            stickerContent = itemView.findViewById(R.id.sticker_content_text);
            time=itemView.findViewById(R.id.comment_page_time);
            image=itemView.findViewById(R.id.comment_page_img);
        }
        /**
         * Listeners are set again on every bind because holders are recycled. Each new listener
         * captures the entity shown now and replaces the one left from the row's previous entity.
         */
        private void bindHeadClick(final LikeEntity entity){
            headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent=new Intent(v.getContext(),UserHomePageActivity.class);
                    // The liker's user object travels under the UserEntity class's simple name as
                    // its extra key.
                    intent.putExtra(UserEntity.class.getSimpleName(),entity.getLiked_by());
                    // Brings an existing UserHomePageActivity to the front instead of stacking
                    // another copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    v.getContext().startActivity(intent);
                }
            });
        }
        private void bindItemClick(final LikeEntity entity){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    Intent intent = new Intent(view.getContext(), StickerDetailActivity.class);
                    // Sends a two-element long array under "id": index 0 is the signed-in
                    // account's id and index 1 is the liked post's mblog id.
                    intent.putExtra("id",new long[]{Account.getInstance(view.getContext()).getAccountInfo().getId(),entity.getMblog_id()});
                    view.getContext().startActivity(intent);
                }
            });
        }
        public void bind(LikeEntity entity,int position) {
            // Lets the base holder receive the data and position before the views are filled.
            super.refreshData(entity,position);
            ImageLoad.setIcon(headImage,entity.getLiked_by().getIcon_image_path(), R.mipmap.default_head_image);
            content.setText(entity.getRepliy(itemView.getContext()));
            time.setText(TimeUtil.getTimeSlot(itemView.getContext(), entity.getTs()));
            // TextUtils.isEmpty is true for both null and "", so a like without a picture shows
            // the post text instead. A null message is shown as empty text.
            if(TextUtils.isEmpty(entity.getPic())) {
                image.setVisibility(View.GONE);
                stickerContent.setVisibility(View.VISIBLE);
                stickerContent.setText(TextUtils.isEmpty(entity.getMsg())?"":entity.getMsg());
            }
            else {
                image.setVisibility(View.VISIBLE);
                stickerContent.setVisibility(View.GONE);
                // Exactly one of image and stickerContent is visible after each bind. This matters
                // because a recycled row may still carry the other state from its previous entity.
                ImageLoad.setIcon(image, entity.getPic(), R.drawable.sticker_defualt_d);
            }
            bindItemClick(entity);
            bindHeadClick(entity);
        }
        @Override
        public void refreshData(Object data, int position) {
            bind((LikeEntity) data,position);
        }
    }
}
