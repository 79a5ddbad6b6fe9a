/*
 * Drives a sticker's detail list, where position 0 is a header showing the sticker (image, author,
 * text, linked activity, likes and comment count) and every later position is one of its replies,
 * newest first. setSticker or setComments load the data, sort the replies in place by timestamp
 * and refresh the list. The header and comment holders are inner classes that read the adapter's
 * sticker field directly. Header clicks dispatch by view identity to like, profile, like-list,
 * photo and activity actions, and a successful like updates the shared sticker and rebinds the
 * whole list. Comment rows open a report or delete popup whose mode depends on whether the comment
 * belongs to the signed-in account.
 */
package com.solbevio.community.haier.adapter;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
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
import com.solbevio.community.ItemCommentBinding;
import com.solbevio.community.R;
import com.solbevio.community.api.CommunityActions;
import com.solbevio.community.api.ImageSizer;
import com.solbevio.community.api.ScaleAnimHelper;
import com.solbevio.community.cache.HotContentManager;
import com.solbevio.community.haier.activity.ActiveDetalisActivity;
import com.solbevio.community.haier.activity.LikeListActivity;
import com.solbevio.community.haier.activity.MyHomePageActivity;
import com.solbevio.community.haier.activity.PhoteViewActivity;
import com.solbevio.community.haier.activity.StickerDetailActivity;
import com.solbevio.community.haier.activity.UserHomePageActivity;
import com.solbevio.community.haier.dialog.ReportOrDeleteDialog;
import com.solbevio.community.haier.dialog.StickerTipPop;
import com.solbevio.community.model.ActiveEntity;
import com.solbevio.community.model.CommentEntity;
import com.solbevio.community.model.StickerEntity;
import com.solbevio.community.model.UserEntity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StickerDetailAdapter extends LRecyclerViewAdapter {

    /**
     * Index i of this list is shown at adapter position i + 1, because position 0 holds the
     * header.
     */
    List<CommentEntity> comments;
    private StickerEntity sticker;

    /**
     * Used as the host for the StickerTipPop popups opened from comment rows.
     */
    private StickerDetailActivity activity;

    public StickerDetailAdapter(StickerDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Sorts newest first: the comparator compares o2's timestamp against o1's, so with ts 100 and
     * 200 the reply at 200 comes first. The list is sorted in place, so the list passed in ends up
     * reordered too; for setSticker that is the sticker's own replies list. A null list is left
     * alone.
     */
    private void sortComments() {
        if(comments != null) {
            Collections.sort(comments, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareTs((CommentEntity) o1, (CommentEntity) o2);
                }

                public int compareTs(CommentEntity o1, CommentEntity o2) {
                    return Long.valueOf(o2.getTs()).compareTo(o1.getTs());
                }
            });
        }
    }

    /**
     * The sticker must be non-null, since its replies are read straight away. The header binds
     * from this field, and the comment rows come from its replies.
     */
    public void setSticker(StickerEntity sticker) {
        this.sticker = sticker;
        setComments(sticker.getReplies());
    }

    /**
     * Sorting happens before notifyDataSetChanged, so the first bind already sees the newest-first
     * order.
     */
    public void setComments(List<CommentEntity> comments) {
        this.comments = comments;
        sortComments();
        notifyDataSetChanged();
    }

    @Override
    protected int getLItemCount() {
        // Adds one row for the header, so with no list only the header shows, and with 3 replies
        // the count is 4.
        return comments == null ? 1 : comments.size() + 1;
    }

    @Override
    protected int getLItemViewType(int position) {
        // Type 1 marks the header at position 0 and type 2 marks every reply row;
        // onCreateLViewHolder relies on these same two values.
        return position == 0 ? 1 : 2;
    }


    @Override
    protected void onBindLViewHolder(BaseHolder holder, int position) {
        if (holder instanceof CommentHolder) {
            // Shifts the position down by one to skip the header, so position 1 shows
            // comments.get(0).
            holder.refreshData(comments.get(position - 1), position - 1);
        } else if (holder instanceof StickerHeaderHolder) {
            ((StickerHeaderHolder) holder).bindSticker(sticker, 0);
        }
    }

    @Override
    public BaseHolder onCreateLViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            return new CommentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false));
        } else if (viewType == 1) {
            return new StickerHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_detalis_top, parent, false));
        } else {
            // getLItemViewType only ever produces types 1 and 2, so this branch is not reached for
            // the adapter's own rows.
            return null;
        }
    }

    public class CommentHolder extends BaseHolder implements View.OnClickListener{
        ItemCommentBinding binding;
        ImageView reportButton;

        public CommentHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            // Registers the holder as the layout's time formatter, so the layout can call
            // formatTime for the reply's timestamp.
            binding.setTimeFormatter(this);
            reportButton= (ImageView) itemView.findViewById(R.id.reportOrDelete);
        }

        public String formatTime(long ts) {
            return TimeUtil.getTimeSlot(itemView.getContext(), ts);
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            onReportClick(v);
        }

        public void onReportClick(View view) {
            // Compares the comment's account id with the signed-in account's id. The popup, and
            // later the dialog, get mode 2 for the user's own comment and mode 1 otherwise.
            final boolean ownComment = binding.getComment().getAccount_id()  == Account.getInstance(itemView.getContext()).getAccountInfo().getId();
            final StickerTipPop stickerTipPop = new StickerTipPop(activity, ownComment ? 2 : 1);
            stickerTipPop.show(view);
            // The listener re-reads the bound comment at tap time but reuses the ownership flag
            // computed when the popup opened.
            stickerTipPop.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    showReportOrDeleteDialog(ownComment, binding.getComment());
                }
            });
        }

        public void bindComment(CommentEntity data, int position) {
            // Calls BaseHolder's refreshData through super; calling this.refreshData would recurse
            // back into bindComment.
            super.refreshData(data, position);
            binding.setComment(data);
            ImageLoad.setIcon(binding.avatar, data.getAccount().getIcon_image_path(), R.mipmap.default_head_image);

            // The holder itself is the listener, so a tap runs onClick and then onReportClick with
            // the icon as the popup anchor.
            reportButton.setOnClickListener(this);
        }

        public void showReportOrDeleteDialog(boolean ownComment,CommentEntity commentEntity){
            ReportOrDeleteDialog dialog = new ReportOrDeleteDialog(itemView.getContext(), ownComment ? 2 : 1, sticker, commentEntity);
            dialog.show();
            // analytics tracking of the shown dialog
            boolean tracked = false;
            // The checks run in order and the tracked flag skips the later ones, so at most one
            // VdsAgent call reports the dialog, through the first type that isRightClass accepts.
            if (VdsAgent.isRightClass("com/solbevio/community/haier/dialog/ReportOrDeleteDialog", "show", "()V",
                    "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/solbevio/community/haier/dialog/ReportOrDeleteDialog", "show",
                    "()V", "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) dialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/solbevio/community/haier/dialog/ReportOrDeleteDialog", "show",
                    "()V", "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) dialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/solbevio/community/haier/dialog/ReportOrDeleteDialog", "show",
                    "()V", "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
            }
        }

        @Override
        public void refreshData(Object data, int pos) {
            bindComment((CommentEntity)data, pos);
        }
    }

    /**
     * Header holder. It binds and acts on the adapter's sticker field as well as on the entity
     * passed to bindSticker, so the two must be the same sticker, and onBindLViewHolder ensures
     * that.
     */
    public class StickerHeaderHolder extends BaseHolder implements View.OnClickListener {
        private ImageView stickerImage;

        private LinearLayout headLayout;
        private CircleImageView headImage;
        private CustomTextView headName;
        private CustomTextView headTime;

        private TextView contentText;
        private TextView activeText;

        private ImageView likeIcon;
        private LinearLayout likeLayout;
        private TextView likeNumber;

        private CircleImageView head1,head2,head3,head4,head5;
        private ImageView likeMoreImg;
        private TextView commentNumber;

        /**
         * Read once when the holder is created and used as the upper bound when sizing the sticker
         * image.
         */
        int screenWidth;

        /**
         * On success the like flag flips ("n" when currently liked, "y" otherwise) and the
         * signed-in user's main role is passed to reLikes. The icon then pulses, and
         * notifyDataSetChanged rebinds the header so the count and the liker heads follow. A
         * failure leaves the view unchanged.
         */
        HttpsEngine.HttpsCallback likeCallback = new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {
                sticker.setLike(sticker.getLike()?"n":"y");
                sticker.reLikes(UserEntity.cover(Account.getInstance(itemView.getContext()).getMainRoleInfo()));
                ScaleAnimHelper.pulse(likeIcon);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(String err, int errCode) {

            }
        };


        public StickerHeaderHolder(View itemView) {
            super(itemView);
            stickerImage = (ImageView) itemView.findViewById(R.id.item_sticker_img);
            headLayout = (LinearLayout) itemView.findViewById(R.id.item_sticker_head_ll);
            headImage = (CircleImageView) itemView.findViewById(R.id.item_sticker_head_img);
            headName = (CustomTextView) itemView.findViewById(R.id.item_sticker_head_name);
            headTime = (CustomTextView) itemView.findViewById(R.id.item_sticker_head_time);
            contentText = (TextView) itemView.findViewById(R.id.item_sticker_content);
            activeText =(TextView)itemView.findViewById(R.id.activeText);
            likeIcon = (ImageView) itemView.findViewById(R.id.item_sticker_like);
            likeLayout =  (LinearLayout) itemView.findViewById(R.id.likeLayout);
            likeNumber =  (TextView) itemView.findViewById(R.id.likeNumber);


            head1 =  (CircleImageView)itemView.findViewById(R.id.head1);
            head2 =  (CircleImageView)itemView.findViewById(R.id.head2);
            head3 =  (CircleImageView)itemView.findViewById(R.id.head3);
            head4 =  (CircleImageView)itemView.findViewById(R.id.head4);
            head5 =  (CircleImageView)itemView.findViewById(R.id.head5);
            likeMoreImg = (ImageView)itemView.findViewById(R.id.likeMoreImg);
            commentNumber =(TextView)itemView.findViewById(R.id.commentNumber);

            screenWidth = ScreenUtils.getScreenWidth(itemView.getContext());
        }

        public void openActive(){
            // Looks the activity up only in HotContentManager's cache. If it is not there, the
            // user gets a short toast and no screen opens.
            ActiveEntity activeEntity = HotContentManager.getInstance(itemView.getContext()).findActive(sticker.getAct_id());
            if (activeEntity == null){
                Toast toast = Toast.makeText(itemView.getContext(),R.string.active_already_offline,Toast.LENGTH_SHORT);
                toast.show();
                // Reports the shown toast to VdsAgent when isRightClass accepts the Toast type.
                if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                    VdsAgent.showToast(toast);
                }
                return;
            }
            Intent intent = new Intent(itemView.getContext(), ActiveDetalisActivity.class);
            // The found activity entity is passed to the detail screen under the "currActive" key.
            intent.putExtra("currActive",activeEntity);
            itemView.getContext().startActivity(intent);
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Dispatches by comparing view identity. A branch can only fire for views that
            // bindSticker gave this listener, and activeText and likeLayout receive it only in
            // some cases.
            if (v == likeIcon) {
                toggleLike(v);
            } else if (v == headLayout) {
                openUserHome(v);
            } else if (v == likeLayout) {
                openLikeList(v);
            } else if(v==stickerImage){
                PhoteViewActivity.start(itemView.getContext(),sticker.getPic());
            }else if(v==activeText){
                openActive();
            }
        }

        public void toggleLike(View view) {
            // Passes the sticker author's account id as the target and the sticker id as
            // commentId; the outcome arrives through likeCallback.
            CommunityActions.ActionParams actionParams = new CommunityActions.ActionParams();
            actionParams.context = view.getContext();
            actionParams.targetId = sticker.getAccount_id();
            actionParams.commentId = sticker.getId();
            actionParams.setCallback(likeCallback);
            CommunityActions.like(actionParams);
        }

        public void bindSticker(StickerEntity entity, int pos) {
            super.refreshData(entity, pos);
            // bind image
            //setScale ImageView
            if(entity.getPic()!=null && entity.getPic().length()>0) {
                // ImageSizer.applyImageSize derives the image's layout size from the screen width
                // and the sticker's stored pic size.
                LinearLayout.LayoutParams current = (LinearLayout.LayoutParams) stickerImage.getLayoutParams();
                current = ImageSizer.applyImageSize(current, screenWidth, entity.getPic_size());
                // A narrower image gets a 12dp left margin only if it still fits. With screenWidth
                // 1080 and 12dp = 36px, a width of 1000 gives 1036 < 1080 and a margin, while a
                // width of 1060 gives 1096 and no margin.
                if (current.width<screenWidth) {
                    if (current.width <= screenWidth  &&  current.width + ViewUtil.dip2px(itemView.getContext(), 12) < screenWidth) {
                        current.setMargins(ViewUtil.dip2px(itemView.getContext(), 12), 0, 0, 0);
                    }
                }
                stickerImage.setLayoutParams(current);
                ImageLoad.setIcon(itemView.getContext(), stickerImage, entity.getPic(), R.drawable.sticker_defualt_d);
            }else{
                // With no picture, the image view is shrunk to 0 by 0 so it takes no space.
                ViewGroup.LayoutParams current =  stickerImage.getLayoutParams();
                current.height=0;
                current.width=0;
                stickerImage.setLayoutParams(current);
            }
            //bind account
            ImageLoad.setIcon(itemView.getContext(), headImage, entity.getAccount().getIcon_image_path(), R.mipmap.default_head_image);
            headName.setText(entity.getAccount().getNickname());
            headTime.setText(TimeUtil.getTimeSlot(itemView.getContext(), entity.getTs()));
            //bind content

            if (TextUtils.isEmpty(entity.getMsg()) && entity.getAct_id()<=0) {
                // The content text is hidden only when there is neither message text nor an
                // activity id above 0.
                contentText.setVisibility(View.GONE);
            } else {
                contentText.setVisibility(View.VISIBLE);
                //是活动
                if(entity.getAct_id()>0){
                    ActiveEntity activeEntity = HotContentManager.getInstance(itemView.getContext()).findActive(entity.getAct_id());
                    // The cached activity's title is used first and the sticker's tag second. If
                    // both are missing, the plain message is shown instead.
                    String activeTitle = null;
                    if(activeEntity!=null){
                        activeTitle=activeEntity.getTitle();
                    }else{
                        activeTitle = entity.getTag();
                    }
                    if(activeTitle!=null){
                        activeText.setVisibility(View.VISIBLE);
                        activeText.setOnClickListener(this);
                        // Wraps the title in hash marks, so "Summer" shows as "#Summer#"; the
                        // content text comes from getHaveActiveContent with that same title.
                        activeText.setText("#"+activeTitle+"#");
                        contentText.setText(entity.getHaveActiveContent(activeTitle));
                    }else{
                        // INVISIBLE hides the activity label but keeps its space in the layout.
                        activeText.setVisibility(View.INVISIBLE);
                        contentText.setText(entity.getMsg());
                    }
                }else{
                    activeText.setVisibility(View.INVISIBLE);
                    contentText.setText(entity.getMsg());
                }
            }
            //bind like
            likeIcon.setImageResource(entity.getLike() ? R.mipmap.like_click_on_icon : R.mipmap.like_click_off_icon);
            // Checks the entity's liked_by for null but the adapter's sticker for its size; these
            // are the same object when bound from onBindLViewHolder. A null or empty list shows a
            // count of 0, and the like-list listener is attached only when there is at least one
            // liker.
            if (entity.getLiked_by()!=null&&StickerDetailAdapter.this.sticker.getLiked_by().size() > 0) {
                likeLayout.setOnClickListener(this);
                likeNumber.setText(itemView.getContext().getString(R.string.commont_count_like, entity.getLiked_by().size()));
                bindLikeHeads(entity.getLiked_by());
            } else {
                likeNumber.setText(itemView.getContext().getString(R.string.commont_count_like, 0));
                // Still called here so that heads left from a previously bound sticker are hidden.
                bindLikeHeads(entity.getLiked_by());
            }
            if(entity.getReplies()!=null){
                // Shows the reply count; a null replies list shows 0.
                commentNumber.setText(itemView.getContext().getString(R.string.commont_count_tip, entity.getReplies().size()));
            }else{
                commentNumber.setText(itemView.getContext().getString(R.string.commont_count_tip, 0));
            }
            //setOnClkckListener
            likeIcon.setOnClickListener(this);
            headLayout.setOnClickListener(this);
            stickerImage.setOnClickListener(this);
        }

        /**
         * Hides all five head slots and the more image first, then shows up to the first five
         * likers in list order. With 3 likers, head1 to head3 show and head4 and head5 stay gone.
         * A null list leaves everything hidden, and the more image shows whenever there is at
         * least one liker.
         */
        public void bindLikeHeads(List<CommentEntity> likedBy){
            head1.setVisibility(View.GONE);
            head2.setVisibility(View.GONE);
            head3.setVisibility(View.GONE);
            head4.setVisibility(View.GONE);
            head5.setVisibility(View.GONE);
            likeMoreImg.setVisibility(View.GONE);
            if(likedBy==null){
                return;
            }
            if(likedBy.size()>0){
                likeMoreImg.setVisibility(View.VISIBLE);
                head1.setVisibility(View.VISIBLE);
                ImageLoad.setIcon(itemView.getContext(), head1, likedBy.get(0).getAccount().getIcon_image_path(), R.mipmap.default_head_image);
            }
            if(likedBy.size()>1){
                head2.setVisibility(View.VISIBLE);
                ImageLoad.setIcon(itemView.getContext(), head2, likedBy.get(1).getAccount().getIcon_image_path(), R.mipmap.default_head_image);
            }
            if(likedBy.size()>2){
                head3.setVisibility(View.VISIBLE);
                ImageLoad.setIcon(itemView.getContext(), head3, likedBy.get(2).getAccount().getIcon_image_path(), R.mipmap.default_head_image);
            }
            if(likedBy.size()>3){
                head4.setVisibility(View.VISIBLE);
                ImageLoad.setIcon(itemView.getContext(), head4, likedBy.get(3).getAccount().getIcon_image_path(), R.mipmap.default_head_image);
            }
            if(likedBy.size()>4){
                head5.setVisibility(View.VISIBLE);
                ImageLoad.setIcon(itemView.getContext(), head5, likedBy.get(4).getAccount().getIcon_image_path(), R.mipmap.default_head_image);
            }
        }

        public void openLikeList(View view) {
            // Gathers each liker's account, in list order, into a parcelable list passed under the
            // "entities" key.
            ArrayList<UserEntity> users = new ArrayList<UserEntity>();
            for(int i=0;i< StickerDetailAdapter.this.sticker.getLiked_by().size();i++){
                users.add(StickerDetailAdapter.this.sticker.getLiked_by().get(i).getAccount());
            }

            Intent likeList = new Intent(view.getContext(), LikeListActivity.class);
            likeList.putParcelableArrayListExtra("entities", users);
            // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the target activity to
            // the front instead of stacking a new one.
            likeList.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            view.getContext().startActivity(likeList);
        }

        public void openUserHome(View view) {
            // Does nothing when NetworkHintUtil.judgeNetWork returns false.
            if(NetworkHintUtil.judgeNetWork(itemView.getContext())){
                Intent userHome;
                //我自己
                if(StickerDetailAdapter.this.sticker.getAccount_id()==Account.getInstance(itemView.getContext()).getMainRoleInfo().getAccount_id()){
                    userHome = new Intent(view.getContext(), MyHomePageActivity.class);
                }else{
                    //其他
                    userHome = new Intent(view.getContext(), UserHomePageActivity.class);
                }
                // The extra's key is the simple class name, "UserEntity".
                userHome.putExtra(UserEntity.class.getSimpleName(),StickerDetailAdapter.this.sticker.getAccount());
                userHome.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                view.getContext().startActivity(userHome);
            }
        }

        /**
         * Delegates to bindSticker, which reaches BaseHolder's version through super and so does
         * not loop back here.
         */
        @Override
        public void refreshData(Object data, int pos) {
            bindSticker((StickerEntity) data, pos);
        }
    }
}
