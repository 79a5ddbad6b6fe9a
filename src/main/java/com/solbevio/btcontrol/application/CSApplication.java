/*
 * Sets up process-wide services once, when the application starts. onCreate runs initHooks and
 * then initServices. initServices turns on JPush debug mode, initializes JPush and then looks up
 * the stored account to decide whether to start syncing.
 */
package com.solbevio.btcontrol.application;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.solbevio.btcontrol.DataSync;
import com.solbevio.code.util.UserManager;
import com.solbevio.mode.AccountInfo;

import java.util.HashMap;
import java.util.Map;

public class CSApplication extends Application {

	/**
	 * A public static map that lives for the whole process and can be reached from anywhere in the
	 * app.
	 */
	public static Map<String, String> cache = new HashMap<String, String>();

	private void initServices() {
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		UserManager userManager = UserManager.getInstance(this);
		AccountInfo accountInfo = userManager.getAccountInfo();
		// Roles and records are synced at startup only for a logged-in account (id not 0).
		if (accountInfo.getId() != 0) {
			DataSync.getInstance(this).syncRoles();
			DataSync.getInstance(this).syncRecords();
		}
	}
	private void initHooks() {
		
	}
	@Override
	public void onCreate() {
		super.onCreate();
		initHooks();
		initServices();
	}

}
