/*
 * Shows the about screen with the app version after a localized label and wires the store button
 * to TaobaoClickListener. As a ResultCallback it turns an update-check result into a confirmation
 * popup. onResult converts the untyped result to JsonAppUpdateInfo and builds a two-line message
 * of version and upgrade time. It then attaches a confirm listener that carries that info.
 */
package com.solbevio.btcontrol.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;

import com.solbevio.btcontrol.DataSyncManager;
import com.solbevio.btcontrol.activity.CommonActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.callback.ResultCallback;
import com.solbevio.code.manager.DataManager;
import com.solbevio.code.util.ClickFilter;
import com.solbevio.mode.json.JsonAppUpdateInfo;
import com.solbevio.view.dialog.ConfirmPopupWindow;
import com.solbevio.view.text.CustomTextView;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public class AboutOkOkActivity extends CommonActivity implements ResultCallback{
	
	private CustomTextView versionText;
	private DataSyncManager commonRequest;
	private ConfirmPopupWindow updateDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentAndTitle(R.layout.activity_about_okok, R.string.settingAboutOkok);

		commonRequest = new DataSyncManager(this);
		versionText = (CustomTextView) findViewById(R.id.about_okok_version);
		versionText.setText(getString(R.string.settingVersion) + DataManager.getInstance(this).getVersionName());
		findViewById(R.id.button_taobao).setOnClickListener(new TaobaoClickListener(this));
	}
	
	@Override
	public void onResult(Object succeedObj, Type type) {
		Gson gson = new Gson();
		// The result arrives as a plain Object, so it is serialized back to JSON and parsed as
		// JsonAppUpdateInfo to map its contents onto typed fields.
		String json = gson.toJson(succeedObj);
		JsonAppUpdateInfo updateInfo = gson.fromJson(json, JsonAppUpdateInfo.class);
		
		String msg = getString(R.string.settingAppUpdateTestHas) + updateInfo.getVersion() + "\n" 
				+ getString(R.string.settingAppUpdateTime) + updateInfo.getUpgrade_time();

		// The popup is built once, at 80% of screen width (576 px on a 720 px screen), and the
		// message is set only on that first build.
		if (updateDialog == null) {
			updateDialog = new ConfirmPopupWindow(this, 
					(int) (ClickFilter.getScreenWidth((Context) this) * 0.8F), LayoutParams.WRAP_CONTENT);
			updateDialog.setMessage(msg);
		}
		updateDialog.show();
		
		// The listener is replaced on every result, so confirming acts on the latest updateInfo
		// even though the popup is reused.
		updateDialog.setOnConfirmListener(new UpdateConfirmListener(this, updateInfo));
	}
	
	@Override
	public void onError(String message, int errorEvent) {
		showToast(message);
	}
}
