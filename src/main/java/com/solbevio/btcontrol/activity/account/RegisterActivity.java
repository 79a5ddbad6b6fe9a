/*
 * Registration screen for a phone number, a password and an SMS verification code. The code button
 * checks the phone and password and requests a code. The register button repeats those checks,
 * also requires a code, sends the registration and shows the loading dialog.
 * recycleVelocityTracker is the follow-up that syncs account and records and moves on to role
 * creation. The dialog is dismissed whenever the screen pauses.
 */
package com.solbevio.btcontrol.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solbevio.btcontrol.DataSync;
import com.solbevio.btcontrol.DataSyncManager;
import com.solbevio.btcontrol.activity.CommonActivity;
import com.solbevio.btcontrol.activity.family.RoleAddActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.util.UnitUtil;
import com.solbevio.view.dialog.LoadingDialog;
import com.solbevio.view.edit.CustomEditText;
import com.solbevio.view.text.CustomTextView;

public class RegisterActivity extends CommonActivity {

	RegisterViews views;
	private DataSyncManager accountApi;
	private LoadingDialog progressDialog;
	private String password;
	private String phone;

	/**
	 * Register path. The phone and password are stored in fields, and the dialog is shown after
	 * the request is sent, so it stays up until dismissProgress or onPause.
	 */
	private void computeVelocity() {
		phone = views.phone.getText().toString();
		if (phone.equals("")) {
			showToastRes(R.string.rlAccountEmptyTip);
			return;
		}

		if (!UnitUtil.isPhoneNumber(phone)) {
			showToastRes(R.string.rlPhoneNumberTip);
			return;
		}

		password = views.password.getText().toString();
		if (password.equals("")) {
			showToastRes(R.string.rlPwdEmptyTip);
			return;
		}

		// 6 to 18 characters are accepted, so a 5- or 19-character password shows the length tip.
		int length = password.length();
		if (length > 18 || length < 6) {
			showToastRes(R.string.rlLengthLimitTip);
			return;
		}

		String verificationCode = views.verificationCode.getText().toString();
		if (verificationCode.equals("")) {
			showToastRes(R.string.rlVerificationCodeTip);
			return;
		}

		accountApi.register(phone, password, verificationCode, new RegisterCallback(
				this));
		this.progressDialog.show();
	}

	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Same checks as the register path, without the code. The password is validated here even
	 * though only the phone goes with the request, and 0 is passed where the reset screen passes
	 * 1.
	 */
	private void requestVerificationCode() {
		phone = views.phone.getText().toString();
		if (phone.equals("")) {
			showToastRes(R.string.rlAccountEmptyTip);
			return;
		}

		if (!UnitUtil.isPhoneNumber(phone)) {
			showToastRes(R.string.rlPhoneNumberTip);
			return;
		}

		password = views.password.getText().toString();
		if (password.equals("")) {
			showToastRes(R.string.rlPwdEmptyTip);
			return;
		}

		int length = password.length();
		if (length > 18 || length < 6) {
			showToastRes(R.string.rlLengthLimitTip);
			return;
		}

		accountApi.requestVerificationCode(phone, 0, new VerificationCallback(this));
	}

	private void initViews() {
		views = new RegisterViews(this);
		views.phone = (CustomEditText) findViewById(R.id.register_phone_number);
		views.password = (CustomEditText) findViewById(R.id.register_password);
		views.verificationCode = (CustomEditText) findViewById(R.id.register_verification_code);
		views.getVerification = (CustomTextView) findViewById(R.id.register_get_verification);
		views.register = (CustomTextView) findViewById(R.id.register);
		views.getVerification.setOnClickListener(this);
		views.register.setOnClickListener(this);
		accountApi = new DataSyncManager(this);
		progressDialog = LoadingDialog.create(this);
	}

	/**
	 * Unlike the login screen, this syncs only the account and records, not roles.
	 */
	private void resetLocalData() {
		DataSync.getInstance(this).syncAccount();
		DataSync.getInstance(this).syncRecords();
	}

	/**
	 * Public entry point for continuing after registration. This screen stays open beneath role
	 * creation.
	 */
	public void recycleVelocityTracker() {
		resetLocalData();
		startActivity(new Intent(this, RoleAddActivity.class));
		this.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.activity_register, getResources().getColor(
				R.color.activityBackground), R.string.logonRegister, 0);
		initViews();
	}

	@Override
	protected void onOtherClick(View v) {
		if (v == views.getVerification) {
			requestVerificationCode();
		} else if (v == views.register) {
			computeVelocity();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		dismissProgress();
	}

}
