/*
 * Shows one sticker with its comments, lets the user add a comment, and lets them delete or report
 * the sticker. onCreate takes the sticker from the "currSticker" extra. When that is absent, it
 * fetches the sticker using the two ids in the "id" long array. Both paths end in initViews
 * followed by showEditFragment. A sent comment is placed at the head of the sticker's replies
 * before the request and removed again if the request fails. The delete button opens a dialog
 * whose mode depends on whether the signed-in account owns the sticker.
 */
package com.solbevio.community.haier.activity;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.ViewUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.activity.SimpleActivity;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;
import com.solbevio.community.api.CommunityActions;
import com.solbevio.community.haier.adapter.StickerDetailAdapter;
import com.solbevio.community.haier.dialog.ReportOrDeleteDialog;
import com.solbevio.community.model.CommentEntity;
import com.solbevio.community.model.CommentItemDecor;
import com.solbevio.community.model.StickerEntity;
import com.solbevio.community.view.EditFragment;
import com.fasterxml.jackson.core.type.TypeReference;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class StickerDetailActivity extends SimpleActivity implements View.OnClickListener {
    private StickerEntity sticker;
    private CustomTextView titleView;
    private ImageView deleteButton;
    private RecyclerView commentList;
    private StickerDetailAdapter commentAdapter;
    private EditFragment editFragment;
    private boolean isOwner;

    /**
     * The array must hold at least two ids, id[0] and id[1], which are passed to takeClock. A
     * failure shows the server message. A null or empty result leaves the views uninitialized and
     * adds no edit fragment.
     */
    private void loadSticker(long[] id) {
        HttpsHelper.getInstance(this).takeClock(id[0], id[1], new HttpsEngine.HttpsCallback() {
            @Override
            public void onFailure(String message, int code) {
                showToast(message);
            }

            @Override
            public void onSuccess(Object data) {
                List<StickerEntity> list = (List<StickerEntity>) JsonMapper.fromJson(data, new TypeReference<List<StickerEntity>>() {
                });
                if (list != null && !list.isEmpty()) {
                    // Only the first parsed sticker is shown.
                    sticker = list.get(0);
                    initViews();
                    showEditFragment();
                }
            }
        });
    }

    private void initViews() {
        titleView = (CustomTextView) findViewById(R.id.titleName);
        deleteButton = (ImageView) findViewById(R.id.deleteBto);
        commentList = (RecyclerView) findViewById(R.id.comment_recycler_view);
        // The title is built by formatting the sticker's sqn into the clock_count_title string.
        titleView.setText(String.format(getString(R.string.clock_count_title), sticker.getSqn()));
        commentAdapter = new StickerDetailAdapter(this);
        commentAdapter.setSticker(sticker);
        commentList.setAdapter(commentAdapter);
        commentList.addItemDecoration(new CommentItemDecor(getResources().getColor(R.color.bloodglucose_gray), ViewUtil.dip2px(this, 0.5f)));
        commentList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Compares the sticker's account id with the signed-in account's id. The result picks
        // delete or report mode in showActionDialog.
        isOwner = sticker.getAccount_id() == Account.getInstance(this).getAccountInfo().getId();
        deleteButton.setOnClickListener(StickerDetailActivity.this);
    }

    /**
     * This listener is passed to every EditFragment in showEditFragment. It is a field
     * initializer, so it exists before any fragment is added.
     */
    View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The comment is inserted into the local replies list by fillComment before the
            // request is sent. On failure sendComment removes it from that list again.
            editFragment.dismissPopup();
            CommentEntity comment = new CommentEntity();
            fillComment(comment);
            sendComment(comment);
        }
    };

    private void sendComment(final CommentEntity comment) {
        CommunityActions.ActionParams params = new CommunityActions.ActionParams();
        params.activity = this;
        // targetId is the sticker owner's account and commentId is the sticker's own id.
        params.targetId = sticker.getAccount_id();
        params.commentId = sticker.getId();
        params.comment = comment;
        params.setCallback(new HttpsEngine.HttpsCallback() {
            @Override
            public void onFailure(String message, int code) {
                removeReply(comment);
                showToast(message);
            }

            @Override
            public void onSuccess(Object data) {
                // The reply is already in the list, so re-setting the sticker redraws the comments
                // before the list scrolls to position 1.
                commentAdapter.setSticker(sticker);
                commentList.smoothScrollToPosition(1);
            }
        });
        CommunityActions.updateComment(params);
    }

    /**
     * Each call adds a new EditFragment to the comment_edit container. commitAllowingStateLoss
     * lets the commit go through even after the activity state has been saved, which can happen
     * when loadSticker's response arrives late.
     */
    private void showEditFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft2 = fm.beginTransaction();
        editFragment = new EditFragment();
        editFragment.setSubmitListener(sendClickListener);
        ft2.add(R.id.comment_edit, editFragment);
        ft2.commitAllowingStateLoss();
    }

    /**
     * Author fields come from the main role, the text from the edit fragment and the timestamp in
     * milliseconds. A null replies list is created on the sticker first. Inserting at index 0 puts
     * the newest comment on top, and this same object is the one removeReply later drops.
     */
    private void fillComment(CommentEntity comment) {
        RoleInfo roleInfo = Account.getInstance(this).getMainRoleInfo();
        comment.cover(roleInfo);
        comment.setAccount_id(roleInfo.getAccount_id());
        comment.setMsg(editFragment.getText().toString());
        comment.setTs(System.currentTimeMillis());
        List<CommentEntity> replyList = sticker.getReplies();
        if (replyList == null) {
            replyList = new ArrayList<>(1);
            sticker.setReplies(replyList);
        }
        replyList.add(0, comment);
    }

    public void showActionDialog() {
        // 2 = owner (delete), 1 = other user (report)
        ReportOrDeleteDialog dialog = new ReportOrDeleteDialog(this, isOwner ? 2 : 1, sticker, null);
        dialog.show();
        // After the dialog is shown, these checks report it to the tracking SDK under the first
        // type that matches. handled stops the later checks once one has matched.
        int handled = 0;
        if (VdsAgent.isRightClass("com/solbevio/community/haier/dialog/ReportOrDeleteDialog", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
            handled = 1;
        }
        if (handled == 0 && VdsAgent.isRightClass("com/solbevio/community/haier/dialog/ReportOrDeleteDialog", "show", "()V",
                "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) dialog);
            handled = 1;
        }
        if (handled == 0 && VdsAgent.isRightClass("com/solbevio/community/haier/dialog/ReportOrDeleteDialog", "show", "()V",
                "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) dialog);
            handled = 1;
        }
        if (handled == 0 && VdsAgent.isRightClass("com/solbevio/community/haier/dialog/ReportOrDeleteDialog", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
        }
        // A deleted post closes this screen.
        dialog.setFinishOnSuccess(true);
    }

    /**
     * Removes the given comment object from the sticker's replies and redraws the whole list.
     */
    public void removeReply(CommentEntity comment) {
        sticker.getReplies().remove(comment);
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        showActionDialog();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_detail);
        // A sticker passed in directly skips the network fetch.
        sticker = getIntent().getParcelableExtra("currSticker");
        if (sticker == null) {
            loadSticker(getIntent().getLongArrayExtra("id"));
        } else {
            initViews();
            showEditFragment();
        }
    }

    @Override
    public void onFinish(View v) {
        finish();
    }
}
