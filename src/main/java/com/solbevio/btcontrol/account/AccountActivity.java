/*
 * Shows the signed-in account's value on a page and opens a password-change dialog from a button.
 * onCreate inflates the layout and wires the views once. onResume reloads the account value every
 * time the page comes to the front, so it is current again after the dialog or another page
 * closes.
 */
package com.solbevio.btcontrol.account;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.text.CustomTextView;

/**
 * 账号管理页面
 */
public class AccountActivity extends CommonActivity {

    private static final String TAG = AccountActivity.class.getSimpleName();

    /**
     * Set by initViews in onCreate; onResume and clicks rely on it being non-null, which holds
     * because onResume always follows onCreate.
     */
    private AccountViews views;

    private void initViews() {
        views = new AccountViews();

        views.valueView = (CustomTextView) findViewById(R.id.account_value);
        views.pwButton = (LinearLayout) findViewById(R.id.account_pw_button);

        views.pwButton.setOnClickListener(this);
    }

    /**
     * @Title: loadAccountInfo
     * @Description: 加载账号信息
     */
    private void loadAccountInfo() {
        AccountEntity accountEntity = Account.getInstance(this).getAccountInfo();
        views.valueView.setText(accountEntity.getHaier());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_account, R.string.myselfAccount);
        initViews();
    }

    @Override
    protected void onOtherClick(View view) {
        // Compared by reference against the stored button, so only that view opens the dialog.
        if (view == views.pwButton) {
            new ChangePasswordDialog(this).showDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loaded here rather than in onCreate so that a change made while the page was hidden
        // shows when it returns.
        loadAccountInfo();
    }

    /**
     * 控件集合
     */
    private class AccountViews {
        CustomTextView valueView;
        LinearLayout pwButton;
    }
}
