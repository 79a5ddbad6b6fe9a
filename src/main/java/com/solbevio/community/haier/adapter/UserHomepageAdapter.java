/*
 * Feeds a user's homepage list: row 0 is a profile header and each later row is one sticker.
 * setUser and setStickers replace the data and call refresh, which rebinds all rows. The header
 * holder reads the follow relation from UserFollowerCache and FansCache and follows through
 * CommunityActions. Unfollowing also goes through CommunityActions, but only after a confirm
 * dialog. The header also shows the recommend popup and opens FansOrFollowerActivity for the
 * followed or fans list. A successful follow or unfollow refreshes the whole adapter, so the
 * header is rebound with the new relation.
 */
package com.solbevio.community.haier.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.code.view.complexlistview.LRecyclerViewAdapter;
import com.solbevio.code.view.dialog.TipDialog;
import com.solbevio.community.R;
import com.solbevio.community.api.CommunityActions;
import com.solbevio.community.cache.FansCache;
import com.solbevio.community.cache.UserFollowerCache;
import com.solbevio.community.haier.activity.FansOrFollowerActivity;
import com.solbevio.community.haier.dialog.RecommentPop;
import com.solbevio.community.matter.StickerAdapter.StickerHolder;
import com.solbevio.community.model.StickerEntity;
import com.solbevio.community.model.UserEntity;
import com.solbevio.community.view.AttentionTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class UserHomepageAdapter extends LRecyclerViewAdapter {
    /**
     * Created once in the constructor and afterwards only cleared and refilled, never replaced.
     */
    private List<StickerEntity> stickers;
    private UserEntity user;
    private RecyclerView recyclerView;
    public UserHomepageAdapter(UserEntity user, RecyclerView recyclerView) {
        this.user = user;
        this.recyclerView = recyclerView;
        stickers = new ArrayList<>();
    }

    public void refresh(){
        // Skips the notify only when the list is scrolling and also computing a layout. Either an
        // idle scroll state or no layout pass in progress is enough to notify.
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                || !recyclerView.isComputingLayout())
            notifyDataSetChanged();
    }

    public void setUser(UserEntity user){
        this.user = user;
        refresh();
    }

    public void setStickers(List<StickerEntity> stickers){
        // A null list is ignored and the current stickers stay. A non-null list replaces them by
        // copying its items in.
        if(stickers != null){
            this.stickers.clear();
            this.stickers.addAll(stickers);
            refresh();
        }
    }

    @Override
    protected int getLItemCount() {
        // One header row plus one row per sticker. For example, 3 stickers give 4 items.
        return stickers == null ? 1 : stickers.size() + 1;
    }

    @Override
    protected int getLItemViewType(int position) {
        // Position 0 is the header (type 1) and every later position is a sticker (type 2),
        // matching onCreateLViewHolder.
        if(position == 0){
            return 1;
        }else{
            return 2;
        }
    }

    @Override
    protected void onBindLViewHolder(BaseHolder viewHolder, int listPosition) {
        if(viewHolder instanceof StickerHolder){
            // Sticker rows are offset by one for the header, so list position 3 shows stickers
            // index 2.
            viewHolder.refreshData(stickers.get(listPosition - 1), listPosition - 1);
        }else if(viewHolder instanceof UserTopHolder){
            ((UserTopHolder) viewHolder).bindUser(user, 0);
        }

    }

    @Override
    public BaseHolder onCreateLViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 1){
            return new UserTopHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_homepage_top, parent, false));
        }else if(viewType == 2){
            return new StickerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false), false);
        }
        // Reached only for a view type other than 1 or 2, which getLItemViewType never returns.
        return null;
    }

    /**
     * Binds the profile header and handles its four click targets. tipDialog holds the unfollow
     * confirm dialog while it is shown.
     */
    public class UserTopHolder extends BaseHolder{
        RelativeLayout topBgLayout;
        CircleImageView headImager;
        TextView nicnameText;
        TextView describeText;
        AttentionTextView attentionText;
        ImageView recommendBto;
        LinearLayout followLayout;
        LinearLayout fansLayout;
        TipDialog tipDialog;
        TextView followerText;
        TextView fansText;
        TextView followValue;
        TextView fansValue;

        public UserTopHolder(View itemView) {
            super(itemView);
            headImager = (CircleImageView) itemView.findViewById(R.id.headImager);
            nicnameText = (TextView) itemView.findViewById(R.id.nicnameText);
            describeText = (TextView) itemView.findViewById(R.id.describeText);
            attentionText = (AttentionTextView) itemView.findViewById(R.id.attentionText);
            recommendBto = (ImageView) itemView.findViewById(R.id.recommendBto);
            topBgLayout = itemView.findViewById(R.id.topBgLayout);
            followLayout = itemView.findViewById(R.id.followLayout);
            fansLayout = itemView.findViewById(R.id.fansLayout);
            followerText = itemView.findViewById(R.id.followerText);
            fansText = itemView.findViewById(R.id.fansText);
            followValue = itemView.findViewById(R.id.followValue);
            fansValue = itemView.findViewById(R.id.fansValue);
        }

        private int relationState(UserEntity user){
            // Both flags come from the caches rather than from the UserEntity, so the result
            // reflects whatever the caches hold at bind time.
            boolean followed = UserFollowerCache.getInstance(itemView.getContext())
                    .isFollowing(user.getAccount_id());
            boolean fans = FansCache.getInstance(itemView.getContext()).isFan(user.getAccount_id());
            // 2：互相关注，1：已关注，0：未关注
            if (followed && fans){
                return 2;
            }else if(followed){
                return 1;
            }else {
                return 0;
            }
        }

        private void unfollow(View view){
            // Runs from the confirm dialog's click. On success followCallback refreshes the
            // adapter and closes the dialog; on failure the dialog stays open.
            CommunityActions.ActionParams params = new CommunityActions.ActionParams();
            params.context = view.getContext();
            params.targetId = user.getAccount_id();
            params.user = user;
            params.setCallback(followCallback);
            CommunityActions.unfollow(params);
        }

        HttpsEngine.HttpsCallback followCallback = new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object object) {
                UserHomepageAdapter.this.refresh();
                dismissTip();
            }

            @Override
            public void onFailure(String msg, int responseCode) {

            }
        };

        /**
         * Clears the field after dismissing, so a second call does nothing.
         */
        private void dismissTip(){
            if(tipDialog != null){
                tipDialog.dismiss();
                tipDialog = null;
            }
        }

        private void showUnfollowTip(){
            // Any earlier dialog is closed first, so tipDialog refers to at most one open dialog.
            dismissTip();
            tipDialog = new TipDialog(itemView.getContext());
            tipDialog.setText(R.string.cancel_follow_tip);
            tipDialog.setLeftButtonBackgound(R.drawable.white_bottom_left_corner_box);
            tipDialog.setRightButtonBackgound(R.drawable.white_bottom_right_corner_box);
            tipDialog.setButtonTextColor(itemView.getContext().getResources().getColor(R.color.black));
            tipDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    UserTopHolder.this.unfollow(view);
                }
            });
            tipDialog.showDialog();
        }

        /**
         * 关注该用户
         */
        public void follow() {
            CommunityActions.ActionParams params = new CommunityActions.ActionParams();
            params.context = itemView.getContext();
            // The target is the adapter's user field, set by the constructor or setUser, not the
            // user given to bindUser.
            params.targetId = user.getAccount_id();
            params.user = user;

            params.setCallback(new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object object) {
                    UserHomepageAdapter.this.refresh();
                }

                @Override
                public void onFailure(String msg, int responseCode) {
                    // A failed follow shows the returned message as a short toast, and no refresh
                    // happens.
                    Toast.makeText(itemView.getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
            CommunityActions.follow(params);
        }

        /**
         * 显示推荐弹窗
         */
        public void showRecommendPop(ImageView view) {
            RecommentPop popup = new RecommentPop(itemView.getContext(),
                    view);
            RelativeLayout anchor = topBgLayout;
            // The popup is anchored below the header background layout. The tapped button is
            // passed only to the popup's constructor.
            popup.showAsDropDown(anchor);
            // The GrowingIO agent is told about the drop-down only when its class check for this
            // call passes.
            if (VdsAgent.isRightClass("com/solbevio/community/haier/dialog/RecommentPop", "showAsDropDown",
                    "(Landroid/view/View;)V", "android/widget/PopupWindow")) {
                VdsAgent.showAsDropDown((PopupWindow) popup, anchor);
            }
        }

        /**
         * One listener class serves all four header views and tells them apart by identity. mode
         * is read only for attentionText.
         */
        public class FollowClickListener implements View.OnClickListener{
            UserEntity user;
            int mode;
            public FollowClickListener(UserEntity user, int mode) {
                this.user = user;
                this.mode = mode;
            }

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(v == attentionText) {
                    // mode is the relation state from bindUser. 0 follows at once, while 1 or 2
                    // first shows the unfollow confirmation.
                    if (mode == 0) {
                        follow();
                    } else {
                        showUnfollowTip();
                    }
                }else if(v == recommendBto){
                    showRecommendPop(recommendBto);
                }else if(v == followLayout){
                    Intent intent = new Intent(itemView.getContext(), FansOrFollowerActivity.class);
                    // These extras match what FansOrFollowerActivity reads: "fans" picks the list
                    // and "curruser" carries the listener's user.
                    intent.putExtra("fans", false);
                    intent.putExtra("curruser", user);
                    itemView.getContext().startActivity(intent);
                }else if(v == fansLayout){
                    Intent intent = new Intent(itemView.getContext(), FansOrFollowerActivity.class);
                    intent.putExtra("fans", true);
                    intent.putExtra("curruser", user);
                    itemView.getContext().startActivity(intent);
                }
            }
        }

        public void bindUser(UserEntity user, int listPosition){
            // Calls the base refreshData rather than this class's override, which would call
            // bindUser again and loop.
            super.refreshData(user, listPosition);
            ImageLoad.setIcon(headImager, user.getIcon_image_path(), R.mipmap.default_head_image);
            nicnameText.setText(user.getNickname());
            describeText.setText(user.getSignature());
            // Counts are turned into strings because setText with an int would look up a string
            // resource instead.
            followValue.setText(user.getFollowing_cnt() + "");
            fansValue.setText(user.getFollower_cnt() + "");
            // Any sex value other than the localized man string picks the her wording.
            followerText.setText(user.getSex().equals(itemView.getContext().getString(R.string.man))
                    ? R.string.he_follower : R.string.her_follower);
            fansText.setText(user.getSex().equals(itemView.getContext().getString(R.string.man))
                    ? R.string.he_fans : R.string.her_fans);
            // Computed once per bind and captured in the listener, so a relation change is seen
            // only after the next rebind.
            int state = relationState(user);
            attentionText.setState(state);
            attentionText.setOnClickListener(new FollowClickListener(user, state));
            // -1 marks listeners whose mode is never read.
            recommendBto.setOnClickListener(new FollowClickListener(user, -1));
            followLayout.setOnClickListener(new FollowClickListener(user, -1));
            fansLayout.setOnClickListener(new FollowClickListener(user, -1));
        }

        @Override
        public void refreshData(Object object, int listPosition) {
            // Routes the base class's refreshes to bindUser, casting the object to UserEntity.
            bindUser((UserEntity) object, listPosition);
        }
    }
}
