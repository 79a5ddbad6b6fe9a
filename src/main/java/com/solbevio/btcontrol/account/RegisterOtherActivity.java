/*
 * Binds a phone number to the current account. One button requests a verification code for the
 * typed number. The other packs phone, password and code into a new AccountEntity of type phone
 * and sends it to boundPhone. A successful callback closes the page, while a failure leaves it
 * open with the inputs as typed.
 */
package com.solbevio.btcontrol.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.VerifyCode;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.text.CustomTextView;

/**
 * 注册并绑定手机号界面
 */

public class RegisterOtherActivity extends CommonActivity {

    /**
     * Set in initViews during onCreate; onOtherClick reads it on each click.
     */
    private RegisterOtherViews views;
    private AccountLogic accountLogic;

    private void initViews() {
        views = new RegisterOtherViews();

        views.phoneNumber = (EditText) findViewById(R.id.register_other_phone_number);
        views.password = (EditText) findViewById(R.id.register_other_password);
        views.verifCode = (EditText) findViewById(R.id.register_other_verification_code);

        views.getVerifButton = (CustomTextView) findViewById(R.id.register_other_get_verification);
        views.submitButton = (CustomTextView) findViewById(R.id.register_other);

        views.getVerifButton.setOnClickListener(this);
        views.submitButton.setOnClickListener(this);

        accountLogic = new AccountLogic(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_register_other, R.string.logonRegister);
        initViews();
    }

    @Override
    protected void onOtherClick(View v) {
        if (v == views.getVerifButton) {
            // Passes code type 0, where the forgot-password page passes 1; VerifyCode is built
            // with the button it belongs to.
            accountLogic.verifyCode(views.phoneNumber.getText().toString(), 0,
                    new VerifyCode(this, views.getVerifButton));
        } else if (v == views.submitButton) {
            // A fresh entity carries only the fields set on it below; nothing from the stored
            // account is copied into it.
            AccountEntity accountEntity = new AccountEntity();
            Account.getInstance(this).getAccountInfo();
            accountEntity.setType("phone");
            accountEntity.setPhone(views.phoneNumber.getText().toString());
            accountEntity.setPassword(views.password.getText().toString());
            accountEntity.setVerify_code(views.verifCode.getText().toString());
            // The callback acts only on success, by finishing the page; failure does nothing here.
            accountLogic.boundPhone(accountEntity, new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object result) {
                    RegisterOtherActivity.this.finish();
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
    private class RegisterOtherViews {

        EditText phoneNumber;
        EditText password;
        EditText verifCode;

        CustomTextView getVerifButton;
        CustomTextView submitButton;
    }
}
