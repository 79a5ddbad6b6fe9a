/*
 * Collects a contact and a feedback message, sends them through AccountLogic.feedback, and on
 * success saves a local copy in FeedbackDB and closes the page. onCreate must call initViews
 * before initAccount, because initAccount writes into the FeedbackViews holder that initViews
 * creates. The click handler reads the same holder. A failed or empty-result submit leaves the
 * page open with the typed text in place.
 */
package com.solbevio.btcontrol.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.FeedbackDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.FeedbackEntity;
import com.solbevio.code.view.text.CustomTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class FeedBackActivity extends Activity implements View.OnClickListener {
    private FeedbackViews views;

    private AccountLogic accountLogic;


    private void initViews() {
        views = new FeedbackViews();
        views.titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        // Top padding equal to the status bar height keeps the title bar below the status bar.
        views.titleLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);

        views.cancelButton = (CustomTextView) findViewById(R.id.feedback_cancel);
        views.titleText = (CustomTextView) findViewById(R.id.common_middle_text);
        views.sendButton = (CustomTextView) findViewById(R.id.feedback_send);
        views.contactsInput = (EditText) findViewById(R.id.feedback_contacts);
        views.contentInput = (EditText) findViewById(R.id.feedback_content);

        views.cancelButton.setOnClickListener(this);
        views.sendButton.setOnClickListener(this);

        // An Intent extra "state" equal to 6 replaces the title with a fixed text. Any other
        // value, or a missing extra (which reads as 0), keeps the layout's title.
        if (getIntent().getIntExtra("state", 0) == 6) {
            views.titleText.setText("联系商家");
        }
    }

    private void initAccount() {
        accountLogic = new AccountLogic(this);
        AccountEntity account = Account.getInstance(this).getAccountInfo();

        // The contact field is prefilled with the account phone unless the phone is null or "0";
        // both of those leave the field empty.
        String phone = account.getPhone() != null && !account.getPhone().equals("0") ?
                account.getPhone() : "";
        views.contactsInput.setText(phone);

        // Focus moves to the message field whenever the phone is non-null, which includes the "0"
        // case that left the contact field empty.
        if (account.getPhone() != null) {
            views.contentInput.requestFocus();
        }
    }

    private void submitFeedback() {
        String contacts = views.contactsInput.getText().toString();
        String content = views.contentInput.getText().toString();
        final FeedbackEntity feedbackEntity = new FeedbackEntity();
        feedbackEntity.setContent(content);
        // The account id is read before the request is sent, so the stored record carries the
        // account that was active at send time.
        feedbackEntity.setAccount_id(Account.getInstance(this).getAccountInfo().getId());

        // An empty contact field is sent as null. The message is sent as typed, even when it is
        // empty.
        accountLogic.feedback(contacts.isEmpty() ? null : contacts, content, null, new HttpsEngine.HttpsCallback() {

            @Override
            public void onSuccess(Object obj) {
                // The string form of the server result becomes the local record id, and
                // Long.valueOf throws NumberFormatException if it is not a number. A null result
                // stores nothing and keeps the page open.
                if (obj != null) {
                    feedbackEntity.setTs(System.currentTimeMillis());
                    feedbackEntity.setId(Long.valueOf(obj.toString()));
                    FeedbackDB.getInstance(FeedBackActivity.this).create(feedbackEntity);
                    closePage();
                }
            }


            @Override
            public void onFailure(String error, int errorCode) {

            }
        });
    }

    private void closePage() {
        this.finish();
        // Called right after finish, so the closing uses the alpha_out exit animation and no enter
        // animation.
        overridePendingTransition(0, R.anim.alpha_out);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // VdsAgent is called first, so every click is reported before it is dispatched.
        VdsAgent.onClick(this, view);
        if (view == views.cancelButton) {
            closePage();
        } else if (view == views.sendButton) {
            submitFeedback();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);

        initViews();
        initAccount();
    }

    class FeedbackViews {
        RelativeLayout titleLayout;
        CustomTextView cancelButton;
        CustomTextView sendButton;
        CustomTextView titleText;
        EditText contactsInput;
        EditText contentInput;
    }

}
