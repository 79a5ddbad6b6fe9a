/*
 * Collects a feedback message and an optional contact entry, then submits them. onCreate inflates
 * the layout, binds the views into a FeedbackViews holder and fills the contact field from the
 * stored account. The send button submits only when the message is non-empty; an empty message
 * shows a tip toast instead. The cancel button closes the screen with a fade-out. The outcome of a
 * submission goes to a FeedbackCallback.
 */
package com.solbevio.btcontrol.activity.setting.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solbevio.btcontrol.DataSyncManager;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.util.ClickFilter;
import com.solbevio.code.util.UserManager;
import com.solbevio.mode.AccountInfo;
import com.solbevio.view.text.CustomTextView;

public class FeedBackActivity extends Activity implements View.OnClickListener {
    private FeedbackViews views;
    private DataSyncManager serverRequest;

    private void initViews() {
        views = new FeedbackViews(this);
        views.titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        // A top padding equal to the status bar height keeps the title row below the status bar.
        views.titleLayout.setPadding(0, ClickFilter.getStatusBarHeight(this), 0, 0);
        views.cancelButton = (CustomTextView) findViewById(R.id.feedback_cancel);
        views.sendButton = (CustomTextView) findViewById(R.id.feedback_send);
        views.contactsInput = (EditText) findViewById(R.id.feedback_contacts);
        views.contentInput = (EditText) findViewById(R.id.feedback_content);
        views.cancelButton.setOnClickListener(this);
        views.sendButton.setOnClickListener(this);
    }

    private void initData() {
        serverRequest = new DataSyncManager(this);
        AccountInfo ai= UserManager.getInstance(this).getAccountInfo();
        // A null phone and the stored value "0" both leave the contact field blank. Any other
        // phone is shown as it is.
        views.contactsInput.setText((ai.getPhone() == null || ai.getPhone().equals("0") ? "" : ai.getPhone()));
        // Focus moves to the message field whenever the phone is non-null. This includes "0",
        // where the contact field was left blank.
        if(ai.getPhone()!=null){
            views.contentInput.requestFocus();
        }
    }

    private void submitFeedback() {
        String contactsText = views.contactsInput.getText().toString();
        String contentText = views.contentInput.getText().toString();
        if (TextUtils.isEmpty(contentText)) {
            showToast(getString(R.string.settingFeedBackTip));
        } else {
            FeedbackApi.submit(this, contactsText, contentText, new FeedbackCallback(this));
        }
    }

    /**
     * Passing 0 as the enter animation and alpha_out as the exit animation makes the closing
     * screen fade out with no entering animation.
     */
    final void finishWithAnimation() {
        finish();
        overridePendingTransition(0, R.anim.alpha_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initViews();
        initData();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        if (v == views.cancelButton) {
            finishWithAnimation();
        } else if (v == views.sendButton) {
            submitFeedback();
        }
    }


}
