/*
 * Feeds the comment notification list in an LRecyclerView with a single row type. Each row shows
 * the commenter's avatar, the reply text and a relative time. It also shows either the commented
 * post's picture or, when there is none, the post's text. Tapping a row opens the post detail
 * screen, and tapping the avatar opens the commenter's home page. The whole list is replaced
 * through setComments.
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
import com.solbevio.community.model.CommentEntity;
import com.solbevio.community.model.UserEntity;
import com.solbevio.community.view.RectImageView;

import java.util.List;

/**
 * Description:   评论
 */

public class CommentAdapter extends LRecyclerViewAdapter {
    /**
     * The view type is the hash of a fixed string. It is the only type this adapter returns, so
     * onCreateLViewHolder builds a holder only for this value.
     */
    private static final int COMMENT_VIEW_TYPE = "compage".hashCode();
    List<CommentEntity> comments;

    /**
     * Keeps the caller's list itself rather than a copy, then redraws every row.
     */
    public void setComments(List<CommentEntity> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    protected int getLItemCount() {
        // A null list, before any data arrives, counts as zero rows.
        return comments == null ? 0 : comments.size();
    }

    @Override
    protected int getLItemViewType(int position) {
        return COMMENT_VIEW_TYPE;
    }

    @Override
    protected void onBindLViewHolder(BaseHolder holder, int position) {
        // refreshData casts the item and forwards it to CommentHolder.bindData.
        holder.refreshData(comments.get(position), position);
    }

    @Override
    public BaseHolder onCreateLViewHolder(ViewGroup parent, int viewType) {
        if (viewType == COMMENT_VIEW_TYPE) {
            return new CommentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_page_view, parent, false));
        }
        // Any other view type yields no holder.
        return null;
    }

    public class CommentHolder extends BaseHolder {

        CircleImageView headImage;
        TextView contentText;
        TextView stickerText;
        RectImageView contentImage;
        TextView timeText;

        public CommentHolder(View itemView) {
            super(itemView);
            headImage = (CircleImageView) itemView.findViewById(R.id.comment_page_head_img);
            contentText = (TextView) itemView.findViewById(R.id.comment_page_content);
            stickerText = (TextView) itemView.findViewById(R.id.sticker_content_text);
            timeText = (TextView) itemView.findViewById(R.id.comment_page_time);
            contentImage = (RectImageView) itemView.findViewById(R.id.comment_page_img);
        }
        //帖子详情界面
        private void bindItemClick(CommentEntity entity) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(v.getContext(), StickerDetailActivity.class);
                    // The "id" extra is a two-element long array: the signed-in account's id
                    // first, then the post id.
                    i.putExtra("id", new long[]{Account.getInstance(v.getContext()).getAccountInfo().getId(), entity.getMblog_id()});
                    v.getContext().startActivity(i);
                }
            });
        }

        //用户个人界面
        private void bindAccountClick(CommentEntity commentEntity) {
            headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), UserHomePageActivity.class);
                    intent.putExtra(UserEntity.class.getSimpleName(), commentEntity.getAccount());
                    // REORDER_TO_FRONT brings an already running home page forward instead of
                    // stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    v.getContext().startActivity(intent);
                }
            });
        }

        /**
         * Holders are recycled, so both click listeners are set again on every bind to capture the
         * current entity.
         */
        public void bindData(CommentEntity entity, int position) {
            super.refreshData(entity, position);
            ImageLoad.setIcon(headImage, entity.getAccount().getIcon_image_path(), R.mipmap.default_head_image);
            contentText.setText(entity.getRepliy(itemView.getContext()));
            timeText.setText(TimeUtil.getTimeSlot(itemView.getContext(), entity.getTs()));

            // A null or empty picture path means text mode: the image is hidden, and the post text
            // is shown, with a null or empty text shown as "". Otherwise the picture replaces the
            // text.
            if (TextUtils.isEmpty(entity.getMblog_pic())) {
                contentImage.setVisibility(View.GONE);
                stickerText.setVisibility(View.VISIBLE);
                stickerText.setText(TextUtils.isEmpty(entity.getMblog_msg()) ? "" : entity.getMblog_msg());
            } else {
                contentImage.setVisibility(View.VISIBLE);
                stickerText.setVisibility(View.GONE);
                ImageLoad.setIcon(contentImage, entity.getMblog_pic(), R.drawable.sticker_defualt_d);
            }

            bindItemClick(entity);
            bindAccountClick(entity);
        }

        @Override
        public void refreshData(Object data, int position) {
            // Throws ClassCastException if the item is not a CommentEntity.
            bindData((CommentEntity) data, position);
        }
    }
}
