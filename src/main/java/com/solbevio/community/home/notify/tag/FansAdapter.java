/*
 * Feeds the fans list in an LRecyclerView with one row type. Each row shows the fan's avatar, a
 * styled "followed" line built from the nickname, and a relative time. It also shows a follow
 * button whose state comes from UserFollowerCache. Tapping a row opens the fan's home page.
 * Tapping the follow button sends a follow request through CommunityActions and, on success, marks
 * the button as followed.
 */
package com.solbevio.community.home.notify.tag;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.code.view.complexlistview.LRecyclerViewAdapter;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;
import com.solbevio.community.api.CommunityActions;
import com.solbevio.community.cache.UserFollowerCache;
import com.solbevio.community.haier.activity.UserHomePageActivity;
import com.solbevio.community.model.UserEntity;
import com.solbevio.community.view.AttentionTextView;

import java.util.List;

/**
 * Description:   粉丝
 */

public class FansAdapter extends LRecyclerViewAdapter {
    /**
     * The only view type this adapter returns, taken from the hash of a fixed string.
     */
    private static final int VIEW_TYPE = "fanspage".hashCode();
    private List<UserEntity> fans;

    /**
     * Stores the given list as is; a null list gives zero rows.
     */
    public void setFans(List<UserEntity> fans) {
        this.fans = fans;
        notifyDataSetChanged();
    }

    @Override
    protected int getLItemCount() {
        return fans == null ? 0 : fans.size();
    }

    @Override
    protected int getLItemViewType(int position) {
        return VIEW_TYPE;
    }

    @Override
    protected void onBindLViewHolder(BaseHolder holder, int position) {
        // refreshData casts the item and forwards it to FanHolder.bindData.
        holder.refreshData(fans.get(position), position);
    }

    @Override
    public BaseHolder onCreateLViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE) {
            return new FanHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fans_page_view, parent, false));
        }
        // Any other view type yields no holder.
        return null;
    }

    public class FanHolder extends BaseHolder implements View.OnClickListener {
        CircleImageView avatar;
        CustomTextView nameText;
        AttentionTextView followButton;
        CustomTextView signatureText;
        /**
         * Holds the adapter position of the last bind, which onClick uses to look up the fan in
         * the list.
         */
        int position;

        public FanHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.fans_img);
            nameText = (CustomTextView) itemView.findViewById(R.id.fans_name);
            followButton = (AttentionTextView) itemView.findViewById(R.id.fans_follow);
            signatureText = (CustomTextView) itemView.findViewById(R.id.fans_signoture);
            // The holder itself handles follow clicks, so this listener is set once. The row click
            // listener is set again on each bind.
            followButton.setOnClickListener(this);
        }

        //跳转到用户的个人界面
        private void bindItemClick(UserEntity user) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), UserHomePageActivity.class);
                    intent.putExtra(UserEntity.class.getSimpleName(), user);
                    v.getContext().startActivity(intent);
                }
            });
        }

        /**
         * Puts the name into the followed-tip string resource. The first name.length() characters
         * are colored dark and the rest light gray, which assumes the name comes first in the
         * resource. Example: a 3-character name colors indices 0–2 dark and 3 to the end gray.
         */
        public SpannableStringBuilder buildFollowedText(String name) {
            String tip = String.format(itemView.getContext().getString(R.string.clock_fans_followed_tip), name);
            SpannableStringBuilder builder = new SpannableStringBuilder(tip);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3F3E44")), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#A0A0A0")), name.length(), tip.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            return builder;
        }

        public void bindData(UserEntity user, int position) {
            super.refreshData(user, position);
            this.position = position;
            ImageLoad.setIcon(itemView.getContext(), avatar, user.getIcon_image_path(), R.mipmap.default_head_image);
            // The signature view shows the relative time of the fan's ts value.
            signatureText.setText(TimeUtil.getTimeSlot(itemView.getContext(), user.getTs()));
            nameText.setText(buildFollowedText(user.getNickname()));

            // State 2 means already following and 0 means not following. onSuccess sets the same 2
            // after a follow.
            boolean isFollowed = UserFollowerCache.getInstance(itemView.getContext()).isFollowing(user.getAccount_id());
            followButton.setState(isFollowed ? 2 : 0);

            bindItemClick(user);
        }

        @Override
        public void onClick(View v) {
            if (v == followButton) {
                // Builds the follow request for the fan at the stored position. The user object
                // carries only the id, nickname, sex and icon path.
                CommunityActions.ActionParams params = new CommunityActions.ActionParams();
                params.context = v.getContext();
                params.targetId = fans.get(position).getAccount_id();
                UserEntity user = new UserEntity();
                user.setAccount_id(fans.get(position).getAccount_id());
                user.setNickname(fans.get(position).getNickname());
                user.setSex(fans.get(position).getSex());
                user.setIcon_image_path(fans.get(position).getIcon_image_path());
                params.user = user;
                params.setCallback(new HttpsEngine.HttpsCallback() {
                    @Override
                    public void onFailure(String err, int errCode) {
                        // Shows the error message from the failed request.
                        Toast.makeText(itemView.getContext(), err, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Object entity) {
                        // Only the button state changes on success; the row is not rebound.
                        followButton.setState(2);
                    }
                });
                CommunityActions.follow(params);
            }
        }

        @Override
        public void refreshData(Object data, int position) {
            // Throws ClassCastException if the item is not a UserEntity.
            bindData((UserEntity) data, position);
        }
    }
}
