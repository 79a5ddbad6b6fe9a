/*
 * Manages the signed-in account: it shows either the phone account or an entry to register one,
 * and toggles QQ and Sina Weibo bindings. A bind click records the platform in CSApplication.cache
 * under "Type". It then either asks DataSyncManager to unbind or authorizes through ShareSDK. A
 * finished authorization passes the user id and token to ThirdPartyAuthRunnable on the UI thread.
 * onResult reads the cached type back, flips the matching button and AccountInfo field, and saves
 * the account.
 */
package com.solbevio.btcontrol.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.solbevio.btcontrol.DataSyncManager;
import com.solbevio.btcontrol.activity.CommonActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.application.CSApplication;
import com.solbevio.btlib.util.LogUtil;
import com.solbevio.code.callback.ResultCallback;
import com.solbevio.code.manager.DataManager;
import com.solbevio.mode.AccountInfo;
import com.solbevio.view.button.CheckButton;
import com.solbevio.view.dialog.LoadingDialog;
import com.solbevio.view.dialog.PasswordPopupWindow;
import com.solbevio.view.text.CustomTextView;

import java.lang.reflect.Type;
import java.util.HashMap;

public class AccountActivity extends CommonActivity implements PlatformActionListener, ResultCallback {
	
	private static final String TAG = AccountActivity.class.getSimpleName();
	
	private AccountViews views;
	private AccountInfo accountInfo;
	DataSyncManager commonRequest;
	private DataManager userManager;
	private LoadingDialog loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentAndTitle(R.layout.activity_account, R.string.settingAccount);
		initViews();
	}
	
	private void authorizePlatform(Platform platform) {
		platform.setPlatformActionListener(this);
		// true不使用SSO授权，false使用SSO授权
		platform.SSOSetting(false);
		platform.authorize();
	}
	
	/***
	 * 刷新账号信息
	 */
	private void refreshAccountInfo() {
		accountInfo = userManager.getAccountInfo();
		// With a phone account the number row is shown, and a null phone shows as empty text.
		// Without one, only the row that opens RegisterOtherActivity is shown.
		if (userManager.hasPhoneAccount()) {
			views.accountLayout.setVisibility(View.VISIBLE);
			views.otherLayout.setVisibility(View.GONE);
			String phone = accountInfo.getPhone() == null ? "" : accountInfo.getPhone();
			views.accountValue.setText(phone);
		} else {
			views.accountLayout.setVisibility(View.GONE);
			views.otherLayout.setVisibility(View.VISIBLE);
		}
		// Button states come from DataManager's stored flags rather than from the loaded
		// accountInfo.
		if (userManager.isQqBound()) {
			views.qqButton.setBoundState(true);
		} else {
			views.qqButton.setBoundState(false);
		}
		if (userManager.isSinaBound()) {
			views.sinaButton.setBoundState(true);
		} else {
			views.sinaButton.setBoundState(false);
		}
	}

	private void initViews() {
		userManager = DataManager.getInstance(this);
		views = new AccountViews(this);
		views.accountValue = (CustomTextView) findViewById(R.id.account_value);
		views.pwButton = (LinearLayout) findViewById(R.id.account_pw_button);
		views.qqButton = (CheckButton) findViewById(R.id.account_qq_button);
		views.sinaButton = (CheckButton) findViewById(R.id.account_sina_button);
		
		views.accountLayout = (LinearLayout) findViewById(R.id.account);
		views.otherLayout = (RelativeLayout) findViewById(R.id.account_other);
		
		views.otherLayout.setOnClickListener(this);
		views.pwButton.setOnClickListener(this);
		views.qqButton.setOnClickListener(this);
		views.sinaButton.setOnClickListener(this);

		commonRequest = new DataSyncManager(this);
		loadingDialog = LoadingDialog.create(this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing on every resume makes changes made on other screens, such as registering a
		// phone account, appear when the user returns.
		refreshAccountInfo();
	}
	
	/**
	 * 关闭加载对话框
	 */
	private void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	
	@Override
	public void onResult(Object succeedObj, Type type) {
		dismissLoading();
		// The platform type written in onOtherClick is the only way to tell which button this
		// result belongs to. If it is missing, nothing is changed or saved.
		if (CSApplication.cache == null) {
			LogUtil.e(TAG, "thirdMap null");
			return;
		}
		if (CSApplication.cache.get("Type") == null) {
			LogUtil.e(TAG, "thirdMap type null");
			return;
		}
		// The bound state before the request decides the direction. Already bound means this
		// result answers an unbind, so the id is cleared. Otherwise it answers a bind and the id
		// is taken from the cache entry "Value".
		if (CSApplication.cache.get("Type").equals("qq")) {
			if (userManager.isQqBound()) {
				views.qqButton.setBoundState(false);
				accountInfo.setQq("");
			} else {
				views.qqButton.setBoundState(true);
				accountInfo.setQq(CSApplication.cache.get("Value"));
			}
		} else if (CSApplication.cache.get("Type").equals("sina_blog")) {
			if (userManager.isSinaBound()) {
				views.sinaButton.setBoundState(false);
				accountInfo.setSina_blog("");
			} else {
				views.sinaButton.setBoundState(true);
				accountInfo.setSina_blog(CSApplication.cache.get("Value"));
			}
		}
		// Saved even when the cached type matched neither platform, in which case accountInfo is
		// stored unchanged.
		userManager.saveAccountInfo(accountInfo);
	}

	@Override
	public void onError(String message, int errorEvent) {
		dismissLoading();
		showToast(message);
	}
	
	@Override
	public void onCancel(Platform arg0, int arg1) {
		dismissLoading();
	}

	/**
	 * 第三方登录成功响应
	 */
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// The credentials come from the platform's local store after authorization. The view work
		// runs later on the UI thread through ThirdPartyAuthRunnable.
		String userId = platform.getDb().getUserId();
		String token = platform.getDb().getToken();
		runOnUiThread(new ThirdPartyAuthRunnable(this, userId, platform, token));
	}
	
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		dismissLoading();
	}

	@Override
	protected void onOtherClick(View view) {
		if (view == views.otherLayout) {
			Intent intent = new Intent(this, RegisterOtherActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.role_slide_right_in, R.anim.slide_left_out);
		} else if (view == views.pwButton) {
			// The popup width is 90% of the password row, e.g. 540 px for a 600 px row.
			PasswordPopupWindow popupJian = new PasswordPopupWindow(this, accountInfo.getPhone(), 
					(int)(views.pwButton.getWidth() * 0.9F), LayoutParams.WRAP_CONTENT);
			popupJian.show();
		} else if (view == views.qqButton) {
			// "Type" must be stored before either request starts, because onResult depends on it
			// to match the answer to this button.
			loadingDialog.show();
			CSApplication.cache.put("Type", "qq");
			
			// The SDK is initialized before getPlatform, on every click.
			ShareSDK.initSDK(this);
			// The button's own bound flag chooses between an unbind request and a new
			// authorization.
			if (views.qqButton.isBound()) {
				commonRequest.unbindThirdParty("qq", this);
			} else {
				Platform qq = ShareSDK.getPlatform(QZone.NAME);
				authorizePlatform(qq);
			}
		}else if (view == views.sinaButton) {
			loadingDialog.show();
			CSApplication.cache.put("Type", "sina_blog");

			ShareSDK.initSDK(this);
			if (views.sinaButton.isBound()) {
				commonRequest.unbindThirdParty("sina_blog", this);
			} else {
				Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
				authorizePlatform(sina);
			}
		}
	}
	
}
