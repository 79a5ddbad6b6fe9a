/*
 * Binds one comment row. Setting the comment or the time formatter records a dirty bit, notifies
 * observers and requests a rebind, and executeBindings later writes the nickname, message text and
 * formatted time into the views. Bit 1 marks the comment, bit 2 the formatter and bit 4 a full
 * invalidation. Each setter pairs its bit with the property id that setVariable accepts: 2 for the
 * comment and 1 for the formatter. The avatar and report/delete views are only exposed by id and
 * are not written here.
 */
package com.solbevio.community;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.haier.adapter.StickerDetailAdapter;
import com.solbevio.community.model.CommentEntity;
import com.solbevio.community.model.UserEntity;

public class ItemCommentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final CircleImageView avatar;
    public final CustomTextView nickname;
    public final CustomTextView time;
    private final LinearLayout mboundView0;
    private final CustomTextView mboundView3;
    public final ImageView reportOrDelete;
    private CommentEntity comment;
    private StickerDetailAdapter.CommentHolder timeFormatter;
    /**
     * Starts with every bit set, but the constructor's invalidateAll immediately replaces it with
     * 4.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_comment_head_img, 4);
        sViewsWithIds.put(com.jianqing.btcontrol.R.id.reportOrDelete, 5);
    }

    public ItemCommentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: 4 and 5 come from the id table, and 0 to 3 come from layout tags, which are
        // cleared after lookup.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.avatar = ((CircleImageView) bindings[4]);
        this.nickname = ((CustomTextView) bindings[1]);
        this.nickname.setTag(null);
        this.time = ((CustomTextView) bindings[2]);
        this.time.setTag(null);
        this.mboundView0 = ((LinearLayout) bindings[0]);
        this.mboundView0.setTag(null);
        this.mboundView3 = ((CustomTextView) bindings[3]);
        this.mboundView3.setTag(null);
        this.reportOrDelete = ((ImageView) bindings[5]);
        setRootTag(root);
        invalidateAll();
    }

    public static ItemCommentBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_comment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCommentBinding(bindingComponent, view);
    }

    public CommentEntity getComment() {
        return this.comment;
    }

    public void setTimeFormatter(StickerDetailAdapter.CommentHolder TimeFormatter) {
        this.timeFormatter = TimeFormatter;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setComment(CommentEntity comment) {
        this.comment = comment;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing the flags under the lock means a setter called during this pass sets
        // a fresh bit and requests another rebind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        long commentTs = 0L;
        String commentMsg = null;
        CommentEntity comment = this.comment;
        UserEntity commentAccount = null;
        StickerDetailAdapter.CommentHolder timeFormatter = this.timeFormatter;
        String commentAccountNickname = null;
        String timeFormatterFormatTime = null;
        // Mask 7 means any change, and mask 5 means a comment change or a full invalidation. The
        // nickname and message depend only on the comment, while the time depends on both the
        // comment and the formatter. Example: calling setTimeFormatter alone leaves the flags at
        // 2, so 2 & 5 is 0 and only the time text is recomputed.
        if ((dirtyFlags & 7L) != 0) {
            if ((dirtyFlags & 5L) != 0) {
                if (comment != null) {
                    commentMsg = comment.getMsg();
                    commentAccount = comment.getAccount();
                }
                if (commentAccount != null) {
                    commentAccountNickname = commentAccount.getNickname();
                }
            }
            // With no comment the timestamp stays 0 and is still passed to the formatter.
            if (comment != null) {
                commentTs = comment.getTs();
            }
            // With no formatter the time text stays null, and that null is what the time view
            // receives.
            if (timeFormatter != null) {
                timeFormatterFormatTime = timeFormatter.formatTime(commentTs);
            }
        }
        if ((dirtyFlags & 5L) != 0) {
            TextViewBindingAdapter.setText(this.nickname, commentAccountNickname);
            TextViewBindingAdapter.setText(this.mboundView3, commentMsg);
        }
        if ((dirtyFlags & 7L) != 0) {
            TextViewBindingAdapter.setText(this.time, timeFormatterFormatTime);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // 4 is the full-invalidation bit, which both masks in executeBindings cover, so every
            // text view is refreshed.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // These ids must match the ones sent by notifyPropertyChanged in the setters; a value of
        // the wrong type throws ClassCastException at the cast.
        if (variableId == 1) {
            setTimeFormatter((StickerDetailAdapter.CommentHolder) variable);
        } else if (variableId == 2) {
            setComment((CommentEntity) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
