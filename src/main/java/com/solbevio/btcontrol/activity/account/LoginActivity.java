/*
 * Login screen offering phone-and-password login and authorization through QZone or Sina Weibo via
 * ShareSDK. Phone login validates the form and sends an encrypted password through
 * DataSyncManager, with this activity as the listener. Platform authorization reports back through
 * the PlatformActionListener methods, and a found user id goes to ThirdPartyLoginRunnable on the
 * UI thread. A JsonLoginInfo success saves account and role, syncs local data, starts reminders
 * and opens the main screen or role creation.
 */
package com.solbevio.btcontrol.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.solbevio.btcontrol.ReminderScheduler;
import com.solbevio.btcontrol.DataSync;
import com.solbevio.btcontrol.DataSyncManager;
import com.solbevio.btcontrol.activity.CommonActivity;
import com.solbevio.btcontrol.activity.MainActivity;
import com.solbevio.btcontrol.activity.family.RoleAddActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.data.DataManager;
import com.solbevio.code.listener.RequestListener;
import com.solbevio.code.manager.AccountManager;
import com.solbevio.code.manager.AppManager;
import com.solbevio.code.manager.RoleManager;
import com.solbevio.code.util.UnitUtil;
import com.solbevio.mode.json.JsonLoginInfo;
import com.solbevio.view.dialog.LoadingDialog;
import com.solbevio.view.edit.CustomEditText;
import com.solbevio.view.text.CustomTextView;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;

public class LoginActivity extends CommonActivity implements
		PlatformActionListener, RequestListener {

	private LoginViews views;
	private DataSyncManager accountApi;
	private String password;
	private LoadingDialog progressDialog;
	private DataManager dataManager;
	/**
	 * Set while an external authorization is in progress, so onResume shows the loading dialog
	 * again after the platform screen closes. Cleared on cancel, on error and when no user id
	 * is returned.
	 */
	boolean thirdPartyLogin = false;

	@Override
	public void onCancel(Platform arg0, int arg1) {
		dismissProgress();
		thirdPartyLogin = false;
	}

	private void resetLocalData() {
		DataSync.getInstance(this).syncAccount();
		DataSync.getInstance(this).syncRoles();
		DataSync.getInstance(this).syncRecords();
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// A null user id ends the flow here and closes the dialog. Otherwise the id and token are
		// passed on and handled on the UI thread.
		String userId = plat.getDb().getUserId();
		String sessionToken = plat.getDb().getToken();
		if (userId == null) {
			dismissProgress();
			thirdPartyLogin = false;
			return;
		}
		runOnUiThread(new ThirdPartyLoginRunnable(this, plat, userId,
				sessionToken));
	}

	@Override
	public void onRequestSuccess(Object obj, Type parserJsonType) {
		// Only login responses are handled; successes of any other type are ignored.
		if (parserJsonType == JsonLoginInfo.class) {
			if (obj != null) {
				// Round-trips obj through Gson so that whatever object the listener delivered is
				// rebuilt as a JsonLoginInfo. The typed password is stored with it; it is null if
				// no phone login reached the password check in this instance.
				Gson gson = new Gson();
				JsonLoginInfo response = gson.fromJson(gson.toJson(obj),
						JsonLoginInfo.class);
				new AccountManager(this).saveLoginInfo(response, password);
				RoleManager.getInstance(this).saveRole(response.getRole());
			}
			// Runs even when obj is null, so syncing and navigation do not depend on a response
			// body.
			resetLocalData();
			ReminderScheduler.start(this);
			Intent intent = new Intent();
			// With a role, AppManager's finishAllActivity runs before the main screen opens, and
			// this activity has been in its list since onCreate. Without a role, role creation
			// opens and this screen stays beneath it.
			if (dataManager.hasRole()) {
				intent.setClass(this, MainActivity.class);
				AppManager.getInstance().finishAllActivity();
			} else {
				intent.setClass(this, RoleAddActivity.class);
			}
			startActivity(intent);
			this.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onRequestFailed(String reason, int accountType) {
		showToast(reason);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		t.printStackTrace();
		dismissProgress();
		thirdPartyLogin = false;
	}

	/**
	 * Phone login. The number must be non-empty and pass UnitUtil.isPhoneNumber; the password must
	 * be non-empty and 6 to 18 characters, so 19 is rejected. The phone goes as the username, with
	 * email, mobile phone and SMS code left null.
	 */
	private void recycleVelocityTracker() {
		String str = views.phoneNumber.getText().toString();
		if (str.equals("")) {
			showToastRes(R.string.rlAccountEmptyTip);
			return;
		}

		if (!UnitUtil.isPhoneNumber(str)) {
			showToastRes(R.string.rlPhoneNumberTip);
			return;
		}

		password = views.password.getText().toString();
		if (password.equals("")) {
			showToastRes(R.string.rlPwdTip);
			return;
		}

		int length = password.length();
		if (length > 18 || length < 6) {
			showToastRes(R.string.rlLengthLimitTip);
			return;
		}

		loginRequest(str, null, null, null, password);
		if (progressDialog != null) {
			progressDialog.show();
		}
	}

	/**
	 * Shows the dialog first because authorize leaves for the platform's screen. onPause then
	 * dismisses it, and onResume restores it while thirdPartyLogin is set.
	 */
	private void authorizeThirdParty(Platform plat) {
		if (progressDialog != null) {
			progressDialog.show();
		}
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		plat.authorize();
	}

	/**
	 * Binds the widgets and creates the API client and dialog. It must run in onCreate before any
	 * click or onResume, since onResume shows the dialog without a null check.
	 */
	private void computeVelocity() {
		views = new LoginViews(this);
		views.phoneNumber = (CustomEditText) findViewById(R.id.login_phone_number);
		views.password = (CustomEditText) findViewById(R.id.login_password);
		views.login = (CustomTextView) findViewById(R.id.login);
		views.register = (CustomTextView) findViewById(R.id.login_register);
		views.forgetPassword = (CustomTextView) findViewById(R.id.login_forget_password);
		views.qqLogin = (ImageView) findViewById(R.id.qq_login);
		views.sinaLogin = (ImageView) findViewById(R.id.sina_login);
		views.login.setOnClickListener(this);
		views.register.setOnClickListener(this);
		views.forgetPassword.setOnClickListener(this);
		views.qqLogin.setOnClickListener(this);
		views.sinaLogin.setOnClickListener(this);
		accountApi = new DataSyncManager(this);
		progressDialog = LoadingDialog.create(this);
	}

	/**
	 * Encrypts only a non-null password and passes the fixed "data" argument. It does nothing when
	 * accountApi has not been created.
	 */
	final void loginRequest(String username, String email, String mobilePhone,
			String smsCode, String password) {
		if (accountApi != null) {
			accountApi.login(username, email, mobilePhone, smsCode,
					password == null ? password : UnitUtil.encrypt(password),
					"data", this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added to AppManager's list, on which finishAllActivity is called after a login with a
		// role.
		AppManager.getInstance().addActivity(this);
		setupTitleBar(R.layout.activity_login,
				getResources().getColor(R.color.activityBackground),
				R.string.logonLogin, 0);
		dataManager = DataManager.getInstance(this);
		computeVelocity();
	}

	@Override
	public void onOtherClick(View v) {
		if (v == views.login) {
			recycleVelocityTracker();
		} else if (v == views.register) {
			Intent intent = new Intent(LoginActivity.this,
					RegisterActivity.class);
			startActivity(intent);
			this.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else if (v == views.forgetPassword) {
			Intent intent = new Intent(LoginActivity.this,
					ForgetPwdActivity.class);
			startActivity(intent);
			this.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else if (v == views.qqLogin) {
			thirdPartyLogin = true;
			ShareSDK.initSDK(this);
			Platform plat = ShareSDK.getPlatform(QZone.NAME);
			// Any stored authorization is removed first, so each tap asks the platform to
			// authorize again.
			if (plat.isValid()) {
				plat.removeAccount();
			}
			authorizeThirdParty(plat);
		} else if (v == views.sinaLogin) {
			thirdPartyLogin = true;
			ShareSDK.initSDK(this);
			Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
			if (plat.isValid()) {
				plat.removeAccount();
			}
			authorizeThirdParty(plat);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (thirdPartyLogin) {
			progressDialog.show();
		}
	}
}
