/*
 * Signs a user in by phone number and password, routes them onward, and fronts registration and
 * password recovery. On login success, users with a main role go through InitActivity and the
 * activity stack is then cleared; users without one start role creation. A failure shows the error
 * text in a dialog. The register button runs a two-step agreement dialog chain, each with a
 * tappable licenses link in its text. Password recovery is started for result, so a successful
 * reset clears the typed credentials here.
 */
package com.solbevio.btcontrol.account;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.RegisterAgreementDialog;
import com.solbevio.btcontrol.dialog.RegisterAgreementSecondDialog;
import com.solbevio.btcontrol.dialog.TextLinesDialog;
import com.solbevio.btcontrol.helper.AlarmUtil;
import com.solbevio.btcontrol.helper.RoleAddActivityUtils;
import com.solbevio.btcontrol.InitActivity;
import com.solbevio.btcontrol.mine.setting.LiencesActivity;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.UAccountLogic;
import com.solbevio.code.code.util.ActivityUtil;
import com.solbevio.code.view.activity.DragActivity;
import com.solbevio.code.view.edit.EditText;
import com.solbevio.code.view.text.CustomTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * <p><b>登录界面</b></p>
 * 涉及用户登录 AlarmUtil.initAllAlarm(); 初始化闹钟
 */
public class LoginActivity extends DragActivity implements View.OnClickListener {

    /**
     * Created in onCreate before any view is wired, so the click handlers can use it without a
     * null check.
     */
    private UAccountLogic accountLogic;
    private EditText phoneNumber;
    private EditText password;
    private CustomTextView loginButton;
    private TextView registerButton;
    private TextView forgetPwdButton;
    /**
     * Kept as fields, not locals, so openLicenses can dismiss whichever agreement dialog is on
     * screen when the link in its text is tapped; both stay null until the register flow first
     * builds them.
     */
    private RegisterAgreementSecondDialog secondAgreementDialog;
    private RegisterAgreementDialog agreementDialog;

    /**
     * Clickable span placed over the agreement phrase: a tap opens the licenses page, and the text
     * is drawn in the activityBackground color with an underline so it reads as a link.
     */
    private class AgreementSpan extends ClickableSpan {

        @Override
        @Instrumented
        public void onClick(View widget) {
            // Reports the tap to GrowingIO before acting, as every instrumented click handler in
            // this class does.
            VdsAgent.onClick(this, widget);
            openLicenses();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.activityBackground));
            ds.setUnderlineText(true);
        }
    }

    /**
     * Shows warmPrompt with the register_agreement_6 phrase inside it colored and clickable. The
     * prompt must contain that phrase, because otherwise indexOf returns -1 and setSpan throws on
     * the negative start. Example: for a phrase of length 6 found at index 10, both spans cover 10
     * to 16.
     */
    private void setAgreementText(TextView textView, String warmPrompt) {

        String agrement = getString(R.string.register_agreement_6);
        textView.setText(warmPrompt);

        SpannableStringBuilder spannableString = new SpannableStringBuilder(warmPrompt);

        int startIndex = warmPrompt.indexOf(agrement);
        int endIndex = startIndex + agrement.length();

        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.activityBackground)), startIndex, endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AgreementSpan(), startIndex, endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not route touches to ClickableSpan, so the
        // link would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);

    }

    private void initViews() {
        phoneNumber = (EditText) findViewById(R.id.login_phone_number);
        password = (EditText) findViewById(R.id.login_password);
        registerButton = (TextView) findViewById(R.id.registerBto);
        forgetPwdButton = (TextView) findViewById(R.id.getBackPasswordBto);
        loginButton = (CustomTextView) findViewById(R.id.login);

        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgetPwdButton.setOnClickListener(this);
    }

    /**
     * First agreement step. Its cancel button opens registration straight away, and its confirm
     * button leads to the second step. Either way, this dialog is dismissed after the next screen
     * or dialog has been started.
     */
    private void showAgreementDialog() {
        agreementDialog = new RegisterAgreementDialog(this);

        String agreement = getString(R.string.register_agreement_1);
        setAgreementText(agreementDialog.contentText, agreement);
        agreementDialog.cancelLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(LoginActivity.this, RegisterOrForgetPasswordActivity.class);
                intent.putExtra("isRegister", true);
                startActivity(intent);
                agreementDialog.dismiss();
            }
        });
        agreementDialog.confirmLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showSecondAgreementDialog();
                agreementDialog.dismiss();
            }
        });
        RegisterAgreementDialog dialog = agreementDialog;
        dialog.show();
        // GrowingIO tracking of the shown dialog
        boolean tracked = false;
        // Each check asks VdsAgent whether the show call matches one of four platform types. The
        // first match reports the dialog under that type, and the flag skips the rest, so the
        // dialog is reported at most once.
        if (VdsAgent.isRightClass("com/solbevio/btcontrol/dialog/RegisterAgreementDilog", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/solbevio/btcontrol/dialog/RegisterAgreementDilog", "show", "()V",
                "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/solbevio/btcontrol/dialog/RegisterAgreementDilog", "show", "()V",
                "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/solbevio/btcontrol/dialog/RegisterAgreementDilog", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
        }
    }

    /**
     * Second agreement step. Cancel opens registration just as the first step does, while confirm
     * finishes the login page itself.
     */
    private void showSecondAgreementDialog() {
        secondAgreementDialog = new RegisterAgreementSecondDialog(this);

        String twoagree = getString(R.string.register_agreement_1_1);
        setAgreementText(secondAgreementDialog.contentText, twoagree);
        secondAgreementDialog.cancelLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(LoginActivity.this,
                        RegisterOrForgetPasswordActivity.class);
                intent.putExtra("isRegister", true);
                startActivity(intent);
                secondAgreementDialog.dismiss();
            }
        });
        secondAgreementDialog.confirmLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
                secondAgreementDialog.dismiss();
            }
        });
        RegisterAgreementSecondDialog dialog = secondAgreementDialog;
        dialog.show();
        // GrowingIO tracking of the shown dialog
        boolean tracked = false;
        // Same single-report check chain as in the first step, keyed on a different class name.
        if (VdsAgent.isRightClass("com/chipsea/btcontrol/dialog/RegisterAgreementDilog1", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/chipsea/btcontrol/dialog/RegisterAgreementDilog1", "show", "()V",
                "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/chipsea/btcontrol/dialog/RegisterAgreementDilog1", "show", "()V",
                "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/chipsea/btcontrol/dialog/RegisterAgreementDilog1", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
        }
    }

    /**
     * Opens the licenses page from a link inside either agreement dialog, then dismisses both
     * dialogs if they were ever built; dismissing a dialog that is already gone has no effect.
     */
    public void openLicenses() {
        Intent login = new Intent(this, LiencesActivity.class);
        startActivity(login);
        if (agreementDialog != null) {
            agreementDialog.dismiss();
        }
        if (secondAgreementDialog != null) {
            secondAgreementDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used for password recovery below.
        // RegisterOrForgetPasswordActivity returns RESULT_OK only after a successful reset, and in
        // that case the old phone and password fields are emptied.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            phoneNumber.setText("");
            password.setText("");
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == loginButton) {
            // Sends the typed phone and password as they stand; no check for empty fields is made
            // here.
            accountLogic.loginHaier(phoneNumber.getText().toString(), password.getText().toString(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object result) {
                    // With a main role the user goes on as at a start (the account's history is
                    // downloaded once, then the main page); without one, to role creation.
                    if (Account.getInstance(LoginActivity.this).hasMainRole()) {
                        AlarmUtil.initAllAlarm(LoginActivity.this);
                        Intent intent = new Intent();
                        intent.setClass(LoginActivity.this, InitActivity.class);
                        // Registers a push alias made of a fixed prefix plus the phone number,
                        // read again from the field at callback time.
                        JPushInterface.setAlias(LoginActivity.this, 2, "cuid_15_" + phoneNumber.getText().toString());
                        startActivity(intent);

                        // postAtTime takes an absolute uptime in milliseconds, so 50 has already
                        // passed and the runnable runs on the next message-loop pass after
                        // startActivity, then calls finishAllActivity.
                        new Handler().postAtTime(new Runnable() {
                            @Override
                            public void run() {
                                ActivityUtil.getInstance().finishAllActivity();
                            }
                        }, 50);

                    } else {
                        RoleAddActivityUtils.startActivityFromRegisterActiviy(LoginActivity.this);
                    }
                }

                @Override
                public void onFailure(String err, int status) {
                    // Shows the error text from the failure; the user stays on the login page with
                    // the inputs kept.
                    TextLinesDialog textLinesDialog = new TextLinesDialog(LoginActivity.this, err);
                    textLinesDialog.showDialog();
                }
            });
        } else if (v == registerButton) {
            showAgreementDialog();
        } else if (v == forgetPwdButton) {
            // Opens the shared register and recovery page in recovery mode; request code 100
            // matches the check in onActivityResult.
            Intent intent = new Intent(this, RegisterOrForgetPasswordActivity.class);
            intent.putExtra("isRegister", false);
            startActivityForResult(intent, 100);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        accountLogic = new UAccountLogic(this);
        accountLogic.accessToken();
        initViews();
    }
}
