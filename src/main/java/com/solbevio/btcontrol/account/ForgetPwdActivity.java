/*
 * Resets a forgotten password from a phone number, a verification code and the new password typed
 * twice. One button asks AccountLogic to send a code, passing a VerifyCode built around that
 * button. The other button sends all four field values to resetPwd and closes the page when the
 * callback reports success.
 */
package com.solbevio.btcontrol.account;

import android.os.Bundle;
import android.view.View;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.VerifyCode;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.edit.EditText;
import com.solbevio.code.view.text.CustomTextView;

/**
 * 忘记密码页面
 */

public class ForgetPwdActivity extends CommonActivity implements View.OnClickListener {

    private ForgetPwdViews views;
    /**
     * Holds this activity so initViews can pass it as the click listener; it must be assigned
     * before initViews runs, or both buttons get a null listener.
     */
    private ForgetPwdActivity currentActivity;
    private AccountLogic accountLogic;

    private void initViews() {
        views = new ForgetPwdViews();

        views.phoneNumber = (EditText) findViewById(R.id.forget_phone_number);
        views.newPassword = (EditText) findViewById(R.id.forget_new_password);
        views.surePassword = (EditText) findViewById(R.id.forget_sure_new_password);
        views.verificationCode = (EditText) findViewById(R.id.forget_verification);

        views.getVerificationButton = (CustomTextView) findViewById(R.id.forget_get_verification);
        views.submitButton = (CustomTextView) findViewById(R.id.forget_pwd_Submit);

        views.getVerificationButton.setOnClickListener(currentActivity);
        views.submitButton.setOnClickListener(currentActivity);

        accountLogic = new AccountLogic(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_forget_pwd, R.string.forgetPassword);
        // Must come before initViews, which reads this field.
        currentActivity = this;
        initViews();
    }

    @Override
    public void onOtherClick(View v) {
        if (v == views.getVerificationButton) {
            // Passes code type 1, where the phone-binding page passes 0; VerifyCode is built with
            // the button it belongs to.
            accountLogic.verifyCode(views.phoneNumber.getText().toString(), 1, new VerifyCode(this, views.getVerificationButton));
        } else if (v == views.submitButton) {
            // No check happens here: the four strings go to resetPwd exactly as typed, read at
            // click time.
            accountLogic.resetPwd(views.phoneNumber.getText().toString(), views.newPassword.getText().toString(),
                    views.surePassword.getText().toString(), views.verificationCode.getText().toString(), new HttpsEngine.HttpsCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            // Only success closes the page; on failure the user stays with the
                            // typed values.
                            ForgetPwdActivity.this.finish();
                        }

                        @Override
                        public void onFailure(String err, int code) {

                        }
                    });
        }
    }

    /**
     * 控件集合
     */
    private class ForgetPwdViews {

        EditText phoneNumber;
        EditText newPassword;
        EditText surePassword;
        EditText verificationCode;

        CustomTextView getVerificationButton;
        CustomTextView submitButton;
    }
}
