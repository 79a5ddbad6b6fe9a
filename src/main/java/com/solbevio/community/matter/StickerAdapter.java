/*
 * The adapter shows a recycler list of sticker posts, and each row is inflated from one layout and
 * bound by the nested StickerHolder. Binding stores the current StickerEntity in the holder's
 * sticker field, and every click handler reads that field, so a click acts on whichever entity was
 * bound last. One onClick dispatcher routes taps on the row, author header, like icon, follow
 * button, menu icon and activity label either to screen navigation or to CommunityActions
 * requests. Their callbacks then redraw only the affected part of the row, using
 * UserFollowerCache, FansCache and HotContentManager for follow state and activity titles.
 */
package com.solbevio.community.matter;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.NetworkHintUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.code.util.ViewUtil;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.code.view.complexlistview.LRecyclerViewAdapter;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;
import com.solbevio.community.api.CommunityActions;
import com.solbevio.community.api.ImageSizer;
import com.solbevio.community.api.ScaleAnimHelper;
import com.solbevio.community.cache.FansCache;
import com.solbevio.community.cache.HotContentManager;
import com.solbevio.community.cache.UserFollowerCache;
import com.solbevio.community.haier.activity.ActiveDetalisActivity;
import com.solbevio.community.haier.activity.MyHomePageActivity;
import com.solbevio.community.haier.activity.PhoteViewActivity;
import com.solbevio.community.haier.activity.StickerDetailActivity;
import com.solbevio.community.haier.activity.UserHomePageActivity;
import com.solbevio.community.haier.dialog.ReportOrDeleteDialog;
import com.solbevio.community.haier.dialog.StickerTipPop;
import com.solbevio.community.model.ActiveEntity;
import com.solbevio.community.model.StickerEntity;
import com.solbevio.community.model.UserEntity;
import com.solbevio.community.view.AttentionTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends LRecyclerViewAdapter {

    /**
     * This is the only view type the adapter reports, and onCreateLViewHolder builds a holder only
     * for this value, so the two must stay in agreement.
     */
    public static final int TYPE_MATTER = "matter".hashCode();

    /**
     * The adapter owns this list. setStickers copies entries into it instead of keeping the
     * caller's list, so later changes to that list are not shown until setStickers is called
     * again.
     */
    private List<StickerEntity> stickers = new ArrayList<>();

    public StickerAdapter() {
        stickers = new ArrayList<>();
    }

    /**
     * The argument must not be null, because addAll would throw after the old entries had already
     * been cleared and the list notified as empty.
     */
    public void setStickers(List<StickerEntity> stickers) {
        this.stickers.clear();
        notifyDataSetChanged();
        this.stickers.addAll(stickers);
        notifyDataSetChanged();
    }

    @Override
    protected int getLItemCount() {
        // The null check returns zero, so the list shows no rows rather than failing.
        return stickers == null ? 0 : stickers.size();
    }

    @Override
    protected int getLItemViewType(int position) {
        return TYPE_MATTER;
    }

    @Override
    protected void onBindLViewHolder(BaseHolder holder, int position) {

        // The type check means any holder that is not a StickerHolder is left unbound.
        if(holder instanceof StickerHolder){
            StickerHolder stickerHolder= (StickerHolder) holder;
            stickerHolder.refreshData(stickers.get(position),position);
        }
    }

    /**
     * Passing true enables the follow button for every row this adapter creates. Any other view
     * type gets null.
     */
    @Override public BaseHolder onCreateLViewHolder(ViewGroup parent, int viewType) {
        if(viewType==TYPE_MATTER)
         return new StickerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false),true);
        return null;
    }

    /**
     * The holder is reused across rows, so every bind must set or hide each view explicitly, or
     * values from an earlier entity would show through.
     */
    public static class StickerHolder extends BaseHolder implements View.OnClickListener {

        LinearLayout likeNamesLayout, headLayout, imageLayout,commentsLayout;
        AttentionTextView followButton;
        CircleImageView headImage;
        TextView contentText, hiddenTextView;
        CustomTextView nameText, timeText,commentsText;
        ImageView popImage, likeButton;
        TextView likeNamesText;
        StickerEntity sticker;
        /**
         * The screen width is read once per holder and later used to size the sticker picture.
         */
        int screenWidth;
        boolean requesting;
        TextView activeText ;
        TextView matterCountText;
        TextView likeCountText;
        TextView commentCountText;
        /**
         * When false, bindFollow always hides the follow button, whoever the author is.
         */
        boolean followEnabled;

        public StickerHolder(View view,boolean followEnabled) {
            super(view);
            this.followEnabled=followEnabled;
            likeNamesLayout = (LinearLayout) itemView.findViewById(R.id.item_sticker_like_names_ll);
            followButton = (AttentionTextView) itemView.findViewById(R.id.item_sticker_follow);
            hiddenTextView = (TextView) itemView.findViewById(R.id.hiddenText);
            contentText = (TextView) itemView.findViewById(R.id.item_sticker_content);
            headLayout = (LinearLayout) itemView.findViewById(R.id.item_sticker_head_ll);
            headImage = (CircleImageView) itemView.findViewById(R.id.item_sticker_head_img);
            nameText = (CustomTextView) itemView.findViewById(R.id.item_sticker_head_name);
            timeText = (CustomTextView) itemView.findViewById(R.id.item_sticker_head_time);
            imageLayout = (LinearLayout) itemView.findViewById(R.id.imagerLayout);
            popImage = (ImageView) itemView.findViewById(R.id.popImager);
            likeButton = (ImageView) itemView.findViewById(R.id.item_sticker_like);
            likeNamesText = (TextView) itemView.findViewById(R.id.item_sticker_like_names);
            commentsLayout= (LinearLayout) itemView.findViewById(R.id.item_sticker_comments_ll);
            commentsText= (CustomTextView) itemView.findViewById(R.id.item_stick_comments);
            activeText  = (TextView) itemView.findViewById(R.id.activeText);
            matterCountText = (TextView) itemView.findViewById(R.id.matterCount);
            likeCountText = (TextView) itemView.findViewById(R.id.likeNumber);
            commentCountText = (TextView) itemView.findViewById(R.id.commentNumber);
            // These views all share this holder as their listener, and onClick tells them apart by
            // identity. activeText gets its listener later, in bindData, and only when a tag
            // exists.
            headLayout.setOnClickListener(this);
            likeButton.setOnClickListener(this);
            followButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
            popImage.setOnClickListener(this);
            screenWidth = ScreenUtils.getScreenWidth(itemView.getContext());
        }

        /**
         * With a null or empty liker list, the names row is hidden and the count reads 0.
         * Otherwise the count is the list size, so three likers show "3".
         */
        private void bindLikes(StickerEntity entity) {
            if (entity.getLiked_by() == null || entity.getLiked_by().isEmpty()) {
                likeNamesLayout.setVisibility(View.GONE);
                likeCountText.setText("0");
            } else {
                likeNamesLayout.setVisibility(View.VISIBLE);
                likeNamesText.setText(entity.getLikeNames(itemView.getContext()));
                likeCountText.setText(entity.getLiked_by().size()+"");
            }
        }

        private void bindFollow(UserEntity userEntity) {

            // The button shows only for a known author who is not the signed-in account, and only
            // when following is enabled. Otherwise it is made INVISIBLE, so the header keeps its
            // layout space.
            if (userEntity != null && userEntity.getAccount_id() != Account.getInstance(itemView.getContext()).getAccountInfo().getId()&& followEnabled) {
                followButton.setVisibility(View.VISIBLE);
                boolean isAttention = UserFollowerCache.getInstance(itemView.getContext()).isFollowing(userEntity.getAccount_id());
                boolean isMutual = FansCache.getInstance(itemView.getContext()).isFan(userEntity.getAccount_id());
                // State 2 means the author is both followed and a fan, and 1 means followed only.
                // State 0 means not followed, even when the author is a fan.
                if (isAttention && isMutual) {
                    followButton.setState(2);
                } else if (isAttention) {
                    followButton.setState(1);
                } else {
                    followButton.setState(0);
                }
            } else {
                followButton.setVisibility(View.INVISIBLE);
            }
        }

        private void setLikeIcon(boolean has) {
            if (has) {
                likeButton.setImageResource(R.mipmap.like_click_on_icon);
            } else {
                likeButton.setImageResource(R.mipmap.like_click_off_icon);
            }
        }

        /**
         * The whole bound entity travels under the "currSticker" extra, so the detail screen
         * starts from the same data the row shows.
         */
        private void openDetail(View v){
                Intent intent = new Intent(v.getContext(), StickerDetailActivity.class);
                intent.putExtra("currSticker", sticker);
                v.getContext().startActivity(intent);
        }

        private void follow(View v){
            requesting = true;
            CommunityActions.ActionParams params=new CommunityActions.ActionParams();
            params.context = v.getContext();
            // The author is captured in a final local, so the callback redraws for the account
            // that was clicked even if the holder is rebound to another row before the response
            // arrives.
            final UserEntity user = params.user = sticker.getAccount();
            params.targetId = sticker.getAccount_id();
            params.setCallback(new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object object) {
                    // On success the follow state is read again from the caches, so the button
                    // changes only as far as those caches reflect the new follow.
                    bindFollow(user);
                }

                @Override
                public void onFailure(String result, int code) {
                    // On failure the server's result text is shown as a toast, and the button is
                    // left as it was.
                    Toast.makeText(itemView.getContext(), result, Toast.LENGTH_SHORT).show();
                }
            });
            CommunityActions.follow(params);
        }

        public void openActive() {
            // A sticker's activity is looked up by id in HotContentManager, and a missing entry is
            // reported to the user as offline instead of opening an empty detail screen.
            ActiveEntity entity = HotContentManager.getInstance(itemView.getContext()).findActive(sticker.getAct_id());
            if (entity == null) {
                Toast toast = Toast.makeText(itemView.getContext(), R.string.active_already_offline, Toast.LENGTH_SHORT);
                toast.show();
                // GrowingIO tracking hook
                if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                    VdsAgent.showToast(toast);
                }
            } else {
                Intent intent = new Intent(itemView.getContext(), ActiveDetalisActivity.class);
                intent.putExtra("currActive", entity);
                itemView.getContext().startActivity(intent);
            }
        }

        /**
         * 打开用户主页
         */
        public void openHomePage(View v) {
            // Without a network connection it returns before any intent is built, so nothing
            // opens.
            if (!NetworkHintUtil.judgeNetWork(itemView.getContext())) {
                return;
            }
            Intent intent;
            // Here the author is compared with the main role's account id, which decides between
            // the user's own home page and another user's page.
            if (sticker.getAccount_id() == Account.getInstance(itemView.getContext()).getMainRoleInfo().getAccount_id()) {
                intent = new Intent(v.getContext(), MyHomePageActivity.class);
            } else {
                intent = new Intent(v.getContext(), UserHomePageActivity.class);
            }
            // The extra key is the simple class name "UserEntity", which the receiving activity
            // must read with the same key.
            intent.putExtra(UserEntity.class.getSimpleName(), sticker.getAccount());
            // REORDER_TO_FRONT brings an existing instance of the target activity forward instead
            // of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            v.getContext().startActivity(intent);
        }


        public void bindData(StickerEntity entity, int position) {
            // This calls super.refreshData directly, because this class's own refreshData calls
            // bindData, and calling it here would recurse without end.
            super.refreshData(entity, position);
            sticker = entity;
            // The clock_count_title format string receives getSqn as its argument.
            matterCountText.setText(String.format(itemView.getContext().getString(R.string.clock_count_title), entity.getSqn()));
            if (sticker.getAccount() != null) {
                ImageLoad.setIcon(itemView.getContext(), headImage, sticker.getAccount().getIcon_image_path(), R.mipmap.default_head_image);
            }
            nameText.setText(sticker.getAccount() == null ? "" : sticker.getAccount().getNickname());

            timeText.setText(TimeUtil.getTimeSlot(itemView.getContext(), sticker.getTs()));

            String tag = null;

            // A post with no message and no activity id (zero or below) hides both the text and
            // the activity label.
            if (TextUtils.isEmpty(sticker.getMsg()) && sticker.getAct_id() <= 0) {
                contentText.setVisibility(View.GONE);
                activeText.setVisibility(View.GONE);
            } else {
                contentText.setVisibility(View.VISIBLE);
                if (sticker.getAct_id() > 0) {
                    // An activity title from HotContentManager takes priority, and the sticker's
                    // own tag is the fallback when the activity is no longer listed.
                    ActiveEntity active = HotContentManager.getInstance(itemView.getContext()).findActive(sticker.getAct_id());
                    if (active != null) {
                        tag = active.getTitle();
                    } else {
                        tag = sticker.getTag();
                    }
                    // With no tag, the activity label is made INVISIBLE so it keeps its space.
                    if (tag == null) {
                        activeText.setVisibility(View.INVISIBLE);
                        contentText.setText(sticker.getMsg());
                    } else {
                        activeText.setVisibility(View.VISIBLE);
                        activeText.setOnClickListener(this);
                        // The tag is wrapped in # marks, so a title "Run" shows as "#Run#", and
                        // the body comes from getHaveActiveContent with the same tag.
                        activeText.setText("#" + tag + "#");
                        contentText.setText(sticker.getHaveActiveContent(tag));
                    }
                } else {
                    // With no activity id the label is made INVISIBLE, not GONE, and the message
                    // is shown as-is.
                    activeText.setVisibility(View.INVISIBLE);
                    contentText.setText(sticker.getMsg());
                }

            }

            // A null or empty picture path hides the image area completely.
            if (sticker.getPic() != null && sticker.getPic().length() > 0) {
                imageLayout.setVisibility(View.VISIBLE);
                // The picture width is the screen width less 24 dp of margin. For example, on a
                // 1080 px screen where 24 dp converts to 72 px, the image is 1008 px wide.
                int strikerImageWidth = screenWidth - ViewUtil.dip2px(itemView.getContext(), 24);
                // The old image view is removed first, because this layout is reused between rows
                // and would otherwise stack one picture per bind.
                imageLayout.removeAllViews();
                ImageView imageView = new ImageView(itemView.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // ImageSizer turns the available width and the stored pic_size into the final
                // layout params.
                imageParams = ImageSizer.applyImageSize(imageParams, strikerImageWidth, sticker.getPic_size());
                imageLayout.addView(imageView, imageParams);
                ImageLoad.setIcon(itemView.getContext(), imageView, sticker.getPic(), R.drawable.sticker_defualt_d);
                // The listener keeps its own reference to this entity, so a tap opens this row's
                // picture.
                imageView.setOnClickListener(new StickerPicClickListener(sticker));
            } else {
                imageLayout.setVisibility(View.GONE);
            }
            setLikeIcon(sticker.getLike());
            bindLikes(sticker);
            // Likes and follow state are drawn through the same helpers the network callbacks use,
            // so a first bind and a later refresh look the same.
            bindFollow(sticker.getAccount());

            hiddenTextView.setVisibility(sticker.isHindden() ? View.VISIBLE : View.GONE);

            // A null or empty reply list hides the comments block and shows a count of 0.
            // Otherwise the count is the number of replies.
            if (sticker.getReplies()==null||sticker.getReplies().isEmpty()){
                commentsLayout.setVisibility(View.GONE);
                commentCountText.setText("0");
            }else {
                commentsLayout.setVisibility(View.VISIBLE);
                commentCountText.setText(sticker.getReplies().size()+"");
                commentsText.setText(sticker.getMReplies(itemView.getContext()));
            }

        }

        @Override
        public void refreshData(Object object, int position) {
            // Any object that is not a StickerEntity makes this cast throw a ClassCastException.
            bindData((StickerEntity) object, position);
        }

        /**
         * The inner class holds the entity passed at creation rather than reading the holder's
         * field, so each image opens the picture it was built for.
         */
        public class StickerPicClickListener implements View.OnClickListener{
            public StickerEntity sticker;

            public StickerPicClickListener(StickerEntity sticker) {
                this.sticker = sticker;
            }

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only the picture path is handed to the photo viewer.
                PhoteViewActivity.start(v.getContext(), sticker.getPic());
            }
        }

        public void showReportDialog(boolean isMe) {
            // Mode 2 is used for the user's own sticker and mode 1 for others. The sticker is
            // passed along with a null final argument.
            ReportOrDeleteDialog reportOrDeleteDialog = new ReportOrDeleteDialog(itemView.getContext(), isMe ? 2 : 1, sticker, null);
            reportOrDeleteDialog.show();
            // GrowingIO tracking hooks, the first matching type wins
            boolean shown = false;
            // Each check names a different tracked type. The shown flag stops later checks once
            // one has matched, so at most one tracking call runs per dialog.
            if (VdsAgent.isRightClass("com/solbevio/community/haier/dialog/ReportOrDeleteDialog", "show", "()V",
                    "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) reportOrDeleteDialog);
                shown = true;
            }
            if (!shown && VdsAgent.isRightClass("com/solbevio/community/haier/dialog/ReportOrDeleteDialog", "show",
                    "()V", "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) reportOrDeleteDialog);
                shown = true;
            }
            if (!shown && VdsAgent.isRightClass("com/solbevio/community/haier/dialog/ReportOrDeleteDialog", "show",
                    "()V", "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) reportOrDeleteDialog);
                shown = true;
            }
            if (!shown && VdsAgent.isRightClass("com/solbevio/community/haier/dialog/ReportOrDeleteDialog", "show",
                    "()V", "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) reportOrDeleteDialog);
            }
        }

        public void like(View view) {
            // The request carries the author's account as targetId and the sticker id as
            // commentId. The response goes to the shared likeCallback field.
            CommunityActions.ActionParams actionParams = new CommunityActions.ActionParams();
            actionParams.context = view.getContext();
            actionParams.targetId = sticker.getAccount_id();
            actionParams.commentId = sticker.getId();
            actionParams.setCallback(likeCallback);

            CommunityActions.like(actionParams);
        }

        /**
         * Because this callback reads the holder's sticker field when the response arrives, it
         * redraws whichever entity is bound at that moment. It changes no state itself and only
         * redraws from getLike and the liker list.
         */
        HttpsEngine.HttpsCallback likeCallback = new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object object) {
                setLikeIcon(sticker.getLike());
                // The pulse animation runs only on success, so a failed request gives no visual
                // feedback at all.
                ScaleAnimHelper.pulse(likeButton);
                bindLikes(sticker);
            }

            @Override
            public void onFailure(String result, int code) {

            }
        };

        public void showMoreMenu(View v) {
            // Ownership is decided by comparing the author with the signed-in account id, and it
            // chooses menu mode 2 for own posts and 1 otherwise.
            final boolean isMe = sticker.getAccount_id() == Account.getInstance(itemView.getContext()).getAccountInfo().getId();// 是否为自己发布的内容
            StickerTipPop stickerTipPop = new StickerTipPop(v.getContext(),isMe?2:1);
            stickerTipPop.show(v);
            // Any click inside the pop-up leads to the report or delete dialog, with the same
            // ownership flag passed through.
            stickerTipPop.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    showReportDialog(isMe);
                }
            });
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            // The tracking call runs before dispatch, and views that match none of the branches
            // are ignored.
            VdsAgent.onClick(this, v);
            if (v == itemView) {
                openDetail(v);
            } else if (v == headLayout) {
                openHomePage(v);
            } else if (v == likeButton) {
                like(v);
            } else if (v == followButton) {
                follow(v);
            } else if (v == popImage) {
                showMoreMenu(popImage);
            } else if (v == activeText) {
                openActive();
            }
        }
    }

}
