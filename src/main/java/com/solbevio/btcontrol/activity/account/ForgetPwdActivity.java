/*
 * Password reset screen with two steps on one form. The code button checks the phone number and
 * both password fields, then asks the server for a verification code. The submit button runs
 * nearly the same checks plus a non-empty code, then sends the reset with the new password. Each
 * failed check shows one toast and stops, so only the first problem found is reported.
 */
package com.solbevio.btcontrol.activity.account;

import android.os.Bundle;
import android.view.View;

import com.solbevio.btcontrol.DataSyncManager;
import com.solbevio.btcontrol.activity.CommonActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.util.UnitUtil;
import com.solbevio.view.edit.CustomEditText;
import com.solbevio.view.text.CustomTextView;

public class ForgetPwdActivity extends CommonActivity implements
		View.OnClickListener {

	ForgetPwdActivity activity;
	ForgetPwdViews views;
	private DataSyncManager accountApi;
	private String account;

	/**
	 * Submit path. Unlike the code request, it only checks that the phone field is not empty, not
	 * that it is a valid phone number.
	 */
	private void recycleVelocityTracker() {
		account = views.phoneNumber.getText().toString();
		if (account.equals("")) {
			showToastRes(R.string.rlAccountEmptyTip);
			return;
		}

		String newPassword = views.newPassword.getText().toString();
		if (newPassword.equals("")) {
			showToastRes(R.string.rlPwdEmptyTip);
			return;
		}

		String sureNewPassword = views.sureNewPassword.getText().toString();
		if (sureNewPassword.equals("")) {
			showToastRes(R.string.rlPwdInputTip);
			return;
		}

		// Length is checked on the confirmation before the match check, so a 5-character
		// confirmation reports the length rule rather than a mismatch. Once the two match, the new
		// password is also 6 to 18 characters.
		int length = sureNewPassword.length();
		if (length > 18 || length < 6) {
			showToastRes(R.string.rlLengthLimitTip);
			return;
		}

		if (!newPassword.equals(sureNewPassword)) {
			showToastRes(R.string.rlPwdDifferentTip);
			return;
		}
		// Only the code is trimmed; the account and passwords are used exactly as typed.
		String verification = views.verification.getText().toString().trim();
		if (verification.isEmpty()) {
			showToastRes(R.string.rlVerificationCodeTip);
			return;
		}
		accountApi.resetPassword(account, newPassword, verification,
				new ResetPasswordCallback(this));
	}

	private void computeVelocity() {

		account = views.phoneNumber.getText().toString();

		if (account.equals("")) {
			showToastRes(R.string.rlAccountEmptyTip);
			return;
		}

		if (!UnitUtil.isPhoneNumber(account)) {
			showToastRes(R.string.rlPhoneNumberTip);
			return;
		}

		String newPassword = views.newPassword.getText().toString();
		if (newPassword.equals("")) {
			showToastRes(R.string.rlPwdEmptyTip);
			return;
		}

		String sureNewPassword = views.sureNewPassword.getText().toString();
		if (sureNewPassword.equals("")) {
			showToastRes(R.string.rlPwdInputTip);
			return;
		}

		int length = sureNewPassword.length();
		if (length > 18 || length < 6) {
			showToastRes(R.string.rlLengthLimitTip);
			return;
		}

		if (!newPassword.equals(sureNewPassword)) {
			showToastRes(R.string.rlPwdDifferentTip);
			return;
		}
		// Passes 1 as the second argument, where the registration screen passes 0 for its own code
		// request.
		accountApi.requestVerificationCode(account, 1, new VerificationCodeCallback(this));
	}

	private void initViews() {
		views = new ForgetPwdViews(this);
		views.phoneNumber = (CustomEditText) findViewById(R.id.forget_phone_number);
		views.newPassword = (CustomEditText) findViewById(R.id.forget_new_password);
		views.sureNewPassword = (CustomEditText) findViewById(R.id.forget_sure_new_password);
		views.verification = (CustomEditText) findViewById(R.id.forget_verification);
		views.getVerification = (CustomTextView) findViewById(R.id.forget_get_verification);
		views.submit = (CustomTextView) findViewById(R.id.forget_pwd_Submit);
		views.getVerification.setOnClickListener(activity);
		views.submit.setOnClickListener(activity);
		accountApi = new DataSyncManager(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.activity_forget_pwd,
				getResources().getColor(R.color.activityBackground),
				R.string.forgetPassword, 0);
		// Must be set before initViews, which registers this field as the click listener for both
		// buttons.
		activity = this;
		initViews();
	}

	@Override
	public void onOtherClick(View v) {
		if (v == views.getVerification) {
			computeVelocity();
		} else if (v == views.submit) {
			recycleVelocityTracker();
		}
	}
}
