/*
 * Browser screen for pushed links that reuses its page. A new intent loads the first entry of its
 * "webUrl" array, and a first back press closes the screen.
 */
package com.solbevio.btcontrol.activity;

import android.content.Intent;
import android.view.KeyEvent;

public class PushWebBrowerActivity extends WebBrowerActivity {

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String[] data = intent.getStringArrayExtra("webUrl");
		if (data != null) {
			loadUrl(data[0]);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
