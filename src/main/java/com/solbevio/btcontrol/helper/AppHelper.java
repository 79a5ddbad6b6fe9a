/*
 * Starts InitActivity from the given context to open the welcome screen.
 */
package com.solbevio.btcontrol.helper;

import android.content.Context;
import android.content.Intent;

import com.solbevio.btcontrol.InitActivity;

public class AppHelper {

	/**
	 * 打开欢迎页面
	 * 
	 * @param context
	 */
	public static void welcome(Context context) {
		Intent it = new Intent(context, InitActivity.class);
		context.startActivity(it);
	}
}
