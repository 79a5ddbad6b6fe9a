/*
 * Binds a phone account to the current user. One button requests a verification code, and the
 * other submits phone, password and code through DataSyncManager.bindAccount with "phone" as the
 * type. Both actions validate the inputs in order and stop with a toast at the first failing
 * check. A loading dialog stays up until RegisterCallback or onPause dismisses it.
 */
package com.solbevio.btcontrol.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.solbevio.btcontrol.DataSyncManager;
import com.solbevio.btcontrol.activity.CommonActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.util.UnitUtil;
import com.solbevio.view.dialog.LoadingDialog;
import com.solbevio.view.edit.CustomEditText;
import com.solbevio.view.text.CustomTextView;

public class RegisterOtherActivity extends CommonActivity{
	
	RegisterOtherViews views;
	private DataSyncManager commonRequest;
	private LoadingDialog loadingDialog;
	
	/**
	 * Both actions refresh this from the input, so it holds the number from the latest attempt.
	 */
	String phone;
	private String password;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentAndTitle(R.layout.activity_register_other, R.string.logonRegister);		

		initViews();
	}
	
	private void initViews() {
		views = new RegisterOtherViews(this);
		views.phoneInput = (CustomEditText) findViewById(R.id.register_other_phone_number);
		views.passwordInput = (CustomEditText) findViewById(R.id.register_other_password);
		views.codeInput = (CustomEditText) findViewById(R.id.register_other_verification_code);
		views.getCodeButton = (CustomTextView) findViewById(R.id.register_other_get_verification);
		views.registerButton = (CustomTextView) findViewById(R.id.register_other);
		
		views.getCodeButton.setOnClickListener(this);
		views.registerButton.setOnClickListener(this);

		commonRequest = new DataSyncManager(this);
		loadingDialog = LoadingDialog.create(this);
	}
	
	private void submitRegistration() {
		phone = views.phoneInput.getText().toString();
		if (phone.equals("")) {
			//账号不能为空
			showToastRes(R.string.rlAccountEmptyTip);
			return;
		}
		if (!UnitUtil.isPhoneNumber(phone)) {
			//手机号码格式不正确
			showToastRes(R.string.rlPhoneNumberTip);
			return;
		}
		password = views.passwordInput.getText().toString();
		if (password.equals("")) {
			//密码不能为空
			showToastRes(R.string.rlPwdEmptyTip);
			return;
		}
		int pwSize = password.length();
		// The bounds are inclusive: 5 characters is rejected, 6 to 18 are accepted and 19 is
		// rejected.
		if (pwSize > 18 || pwSize < 6) {
			//密码长度6-18位
			showToastRes(R.string.rlLengthLimitTip);
			return;
		}
		String code = views.codeInput.getText().toString();
		if (code.equals("")) {
			//验证码不能为空
			showToastRes(R.string.rlVerificationCodeTip);
			return;
		}
		// The loading dialog is shown only once every check has passed and the request has been
		// sent.
		commonRequest.bindAccount("phone", code, password, phone, null, 
				new RegisterCallback(this));
		loadingDialog.show();
	}
	
	final void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	
	private void getVerificationCode() {
		phone = views.phoneInput.getText().toString();
		if (phone.equals("")) {
			//账号不能为空
			showToastRes(R.string.rlAccountEmptyTip);
			return;
		}
		if (!UnitUtil.isPhoneNumber(phone)) {
			//手机号码格式不正确
			showToastRes(R.string.rlPhoneNumberTip);
			return;
		}
		// Requesting a code also needs a non-empty password, but its length is not checked here.
		password = views.passwordInput.getText().toString();
		if (password.equals("")) {
			//密码不能为空
			showToastRes(R.string.rlPwdEmptyTip);
			return;
		}
		commonRequest.requestVerificationCode(phone, 0, 
				new VerificationCodeCallback(this));
	}
	
	@Override
	protected void onOtherClick(View view) {
		if (view == views.getCodeButton) {
			getVerificationCode();
		} else if (view == views.registerButton) {
			submitRegistration();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing on pause means a loading dialog never stays up over a screen that is no
		// longer visible.
		dismissLoading();
	}
}
