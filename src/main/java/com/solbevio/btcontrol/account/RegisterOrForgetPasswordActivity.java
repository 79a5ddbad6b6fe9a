/*
 * One page serves both registration and password recovery, chosen by the isRegister extra, which
 * defaults to true when absent. initViews reads that flag to set the title, password hint and
 * submit label, and shows the confirm-password field only for recovery. The code button asks
 * UAccountLogic for an SMS with a type string chosen by mode. Submit either registers and then
 * routes like the login page, or resets the password, returns RESULT_OK to the caller and closes.
 */
package com.solbevio.btcontrol.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.TextLinesDialog;
import com.solbevio.btcontrol.helper.AlarmUtil;
import com.solbevio.btcontrol.helper.RoleAddActivityUtils;
import com.solbevio.btcontrol.homePage.NewMainActivity;
import com.solbevio.btcontrol.mine.setting.LiencesActivity;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.VerifyCode;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.UAccountLogic;
import com.solbevio.code.code.util.ActivityUtil;
import com.solbevio.code.view.CustomToast;
import com.solbevio.code.view.activity.DragActivity;
import com.solbevio.code.view.edit.EditText;
import com.solbevio.code.view.text.CustomTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * <p><b>注册与找回密码页面</b></p>
 */

public class RegisterOrForgetPasswordActivity extends DragActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleText;

    private UAccountLogic accountLogic;
    private EditText phoneNumber;
    private EditText verifCode;
    private EditText password;
    private EditText surePassword;
    private TextView getVerifButton;
    private CustomTextView submitButton;
    /**
     * Fixed in onCreate from the intent before initViews, which branches on it; if that order were
     * reversed, initViews would always see false.
     */
    private boolean isRegister;
    private LinearLayout licensesLayout;
    /**
     * Its checked state is passed to smsCode and to register; the recovery submit does not pass
     * it.
     */
    private CheckBox agreeCheckBox;


    private void initViews() {
        backButton = (ImageView) findViewById(R.id.common_back);
        titleText = (TextView) findViewById(R.id.titleText);
        phoneNumber = (EditText) findViewById(R.id.login_phone_number);
        verifCode = (EditText) findViewById(R.id.login_verif_code);
        password = (EditText) findViewById(R.id.login_password);
        surePassword = (EditText) findViewById(R.id.login_password_sure);

        getVerifButton = (TextView) findViewById(R.id.register_get_verification);
        submitButton = (CustomTextView) findViewById(R.id.register);

        licensesLayout = (LinearLayout) findViewById(R.id.liencesLayout);
        agreeCheckBox = (CheckBox) findViewById(R.id.checkbox);
        // Starts checked, so the box is already ticked when the first code request or registration
        // reads it.
        agreeCheckBox.setChecked(true);

        backButton.setOnClickListener(this);
        licensesLayout.setOnClickListener(this);
        getVerifButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        if (isRegister) {
            titleText.setText(R.string.logonRegister);
            licensesLayout.setVisibility(View.GONE);
            password.setHint(getString(R.string.registerPassword));
            submitButton.setText(R.string.logonRegister);
            // Registration asks for one password; only recovery shows surePassword, and only
            // recovery sends it.
            surePassword.setVisibility(View.GONE);
        } else {
            titleText.setText(R.string.forgetPassword);
            licensesLayout.setVisibility(View.GONE);
            password.setHint(getString(R.string.forgetNewPassword));
            submitButton.setText(R.string.forgetSubmit);
            surePassword.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @Title: openLicenses
     * @Description: 打开用户条例
     */
    public void openLicenses() {
        Intent login = new Intent(this, LiencesActivity.class);
        startActivity(login);
    }

    @Override
    public void onBackPressed() {
        // Finishes explicitly after the default back handling, then overrides the exit animation
        // so the page slides out to the right with no enter animation for the page below.
        super.onBackPressed();
        finish();
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // A separate if rather than part of the chain below, so a back tap also runs the other
        // comparisons, none of which can match the same view.
        if (v == backButton) {
            onBackPressed();
        }
        if (v == getVerifButton) {
            // The mode picks the SMS type string: register mode sends registration, recovery sends
            // getback.
            String smsType = "registration";
            if (!isRegister) {
                smsType = "getback";
            }
            accountLogic.smsCode(phoneNumber.getText().toString(), smsType, agreeCheckBox, new VerifyCode(this, getVerifButton));
        } else if (v == submitButton) {
            if (isRegister) {
                // Registration sends the phone, code, one password and the agreement box; no
                // confirm field is read in this mode.
                accountLogic.register(phoneNumber.getText().toString(), verifCode.getText().toString(),
                        password.getText().toString(), agreeCheckBox, new HttpsEngine.HttpsCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                // With a main role the user goes straight to NewMainActivity,
                                // which skips the InitActivity step used after login; without one,
                                // role creation starts.
                                if (Account.getInstance(RegisterOrForgetPasswordActivity.this).hasMainRole()) {
                                    AlarmUtil.initAllAlarm(RegisterOrForgetPasswordActivity.this);
                                    Intent intent = new Intent();
                                    intent.setClass(RegisterOrForgetPasswordActivity.this, NewMainActivity.class);
                                    startActivity(intent);
                                    JPushInterface.setAlias(RegisterOrForgetPasswordActivity.this, 2, "cuid_15_" + phoneNumber.getText().toString());
                                    // As on the login page, 50 is an absolute uptime that has
                                    // already passed, so the stack is cleared on the next loop
                                    // pass after the main page has been started.
                                    new Handler().postAtTime(new Runnable() {
                                        @Override
                                        public void run() {
                                            ActivityUtil.getInstance().finishAllActivity();
                                        }
                                    }, 50);
                                } else {
                                    RoleAddActivityUtils.startActivityFromRegisterActiviy(RegisterOrForgetPasswordActivity.this);
                                }
                            }

                            @Override
                            public void onFailure(String err, int status) {
                                TextLinesDialog textLinesDialog = new TextLinesDialog(RegisterOrForgetPasswordActivity.this, err);
                                textLinesDialog.showDialog();
                            }
                        });
            } else {
                // Recovery reads all four fields, including the confirm password that is hidden in
                // register mode.
                accountLogic.getBackPassword(phoneNumber.getText().toString(), verifCode.getText().toString(),
                        password.getText().toString(), surePassword.getText().toString(), new HttpsEngine.HttpsCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                CustomToast.showToast(RegisterOrForgetPasswordActivity.this, R.string.getback_success_tip, Toast.LENGTH_SHORT);
                                JPushInterface.setAlias(RegisterOrForgetPasswordActivity.this, 2, "cuid_15_" + phoneNumber.getText().toString());
                                // RESULT_OK tells LoginActivity, which started this page with
                                // request code 100, to empty its phone and password fields.
                                setResult(Activity.RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onFailure(String err, int status) {
                                TextLinesDialog textLinesDialog = new TextLinesDialog(RegisterOrForgetPasswordActivity.this, err);
                                textLinesDialog.showDialog();
                            }
                        });
            }
        } else if (v == licensesLayout) {
            openLicenses();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // A missing extra means register mode; every intent LoginActivity builds for this page
        // sets the extra explicitly.
        isRegister = getIntent().getBooleanExtra("isRegister", true);
        accountLogic = new UAccountLogic(this);
        initViews();
    }
}
