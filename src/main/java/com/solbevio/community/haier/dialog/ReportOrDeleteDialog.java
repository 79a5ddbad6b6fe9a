/*
 * A bottom dialog that offers one action on a sticker or on a comment. type 1 reports and type 2
 * deletes, and a null comment means the sticker is the target. The constructor labels item1
 * through titleResId, and clicking item1 calls one of four methods. Each builds
 * CommunityActions.ActionParams with the target, the context cast to Activity and an HTTPS
 * callback. A report success shows a toast, a sticker delete can finish the activity, a comment
 * delete removes the reply from StickerDetailActivity, and every failure shows the error text it
 * receives. Any click, item1 or item2, dismisses the dialog.
 */
package com.solbevio.community.haier.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.view.CustomToast;
import com.solbevio.code.view.dialog.BottomDialog;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;
import com.solbevio.community.api.CommunityActions;
import com.solbevio.community.haier.activity.StickerDetailActivity;
import com.solbevio.community.model.CommentEntity;
import com.solbevio.community.model.StickerEntity;

public class ReportOrDeleteDialog extends BottomDialog implements View.OnClickListener {

    private int type;
    private StickerEntity sticker;
    /**
     * Null when the action is about the sticker itself; non-null switches both the label and the
     * action to the comment.
     */
    private CommentEntity comment;

    private CustomTextView item1Text;
    private CustomTextView item2Text;
    /**
     * False unless setFinishOnSuccess is called; deleteSticker is the only method that reads it.
     */
    private boolean finishOnSuccess;

    public ReportOrDeleteDialog(Context context, int type, StickerEntity sticker, CommentEntity comment) {
        super(context);
        this.type = type;
        this.sticker = sticker;
        this.comment = comment;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_report_delete, null);
        addView(view);
        item1Text = view.findViewById(R.id.item1);
        item2Text = view.findViewById(R.id.item2);
        item1Text.setText(titleResId());
        item1Text.setOnClickListener(this);
        item2Text.setOnClickListener(this);
    }

    /**
     * For example, type 2 with a comment gives delete_comment, and type 1 with no comment gives
     * report_sticker.
     */
    public int titleResId() {
        if (type == 2) {
            return comment == null ? R.string.delete_sticker : R.string.delete_comment;
        }
        return comment == null ? R.string.report_sticker : R.string.report_comment;
    }

    public void showMessage(int resid) {
        CustomToast.showToast(context, resid, Toast.LENGTH_SHORT);
    }

    public void showMessage(String msg) {
        CustomToast.showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public void setFinishOnSuccess(boolean finishOnSuccess) {
        this.finishOnSuccess = finishOnSuccess;
    }

    public void reportComment() {
        CommunityActions.ActionParams params = new CommunityActions.ActionParams();
        params.comment = comment;
        // The dialog's context must be an Activity, because this cast throws otherwise; the delete
        // and report methods below make the same cast.
        params.activity = (Activity) context;
        params.setCallback(new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object obj) {
                showMessage(R.string.report_succeed);
            }

            @Override
            public void onFailure(String errorCause, int errorCode) {
                showMessage(errorCause);
            }
        });
        CommunityActions.reportComment(params);
    }

    public void reportSticker() {
        CommunityActions.ActionParams params = new CommunityActions.ActionParams();
        params.sticker = sticker;
        params.activity = (Activity) context;
        params.setCallback(new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object obj) {
                showMessage(R.string.report_succeed);
            }

            @Override
            public void onFailure(String errorCause, int errorCode) {
                showMessage(errorCause);
            }
        });
        CommunityActions.reportSticker(params);
    }

    public void deleteSticker() {
        CommunityActions.ActionParams params = new CommunityActions.ActionParams();
        params.sticker = sticker;
        params.activity = (Activity) context;
        params.setCallback(new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object obj) {
                // Closes the host activity after a successful delete, but only if
                // setFinishOnSuccess(true) was called; otherwise a success shows nothing.
                if (finishOnSuccess) {
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onFailure(String errorCause, int errorCode) {
                showMessage(errorCause);
            }
        });
        CommunityActions.deleteSticker(params);
    }

    public void deleteComment() {
        CommunityActions.ActionParams params = new CommunityActions.ActionParams();
        // Unlike reportComment, deleting a comment sends the parent sticker along with the
        // comment.
        params.sticker = sticker;
        params.comment = comment;
        params.activity = (Activity) context;
        params.setCallback(new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object obj) {
                ((StickerDetailActivity) context).removeReply(comment);
            }

            @Override
            public void onFailure(String errorCause, int errorCode) {
                showMessage(errorCause);
            }
        });
        CommunityActions.deleteComment(params);
    }

    @Override
    public void onClick(View view) {
        // item2 performs no action and only reaches the dismiss below.
        if (view == item1Text) {
            if (type == 1) {
                if (comment == null) {
                    reportSticker();
                } else {
                    reportComment();
                }
            } else {
                if (comment == null) {
                    deleteSticker();
                } else {
                    deleteComment();
                }
            }
        }
        // The dialog is dismissed right after the request starts; the callbacks use only the
        // context and the entities, so they still run after it closes.
        dismiss();
    }
}
