/*
 * Update prompt built from the JsonAppUpdateInfo passed in the intent. A required update shows
 * only the mandatory button, which starts the update service and then locks itself. An optional
 * update shows cancel and confirm, where confirm starts the service and closes. Back closes the
 * whole task affinity for a required update and only this screen otherwise.
 */
package com.solbevio.code.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.service.UpdataServer;
import com.solbevio.code.model.json.JsonAppUpdateInfo;
import com.solbevio.code.view.text.CustomTextView;

public class MandatoryUpgradeActivity extends Activity implements
		View.OnClickListener {

	private UpgradeViews viewHolder;
	private JsonAppUpdateInfo updateInfo;

	private void initViews() {
		viewHolder = new UpgradeViews(this);
		viewHolder.tip = (CustomTextView) findViewById(R.id.upgrade_tip);
		viewHolder.cancel = (CustomTextView) findViewById(R.id.upgrade_cancle);
		viewHolder.sure = (CustomTextView) findViewById(R.id.upgrade_sure);
		viewHolder.mandatory = (CustomTextView) findViewById(R.id.upgrade_mandatory);
		viewHolder.usually = (LinearLayout)findViewById(R.id.upgrade_usually);
		viewHolder.cancel.setOnClickListener(this);
		viewHolder.sure.setOnClickListener(this);
		viewHolder.mandatory.setOnClickListener(this);
		// Without update info, neither button set is chosen and the tip text stays as laid out.
		if (updateInfo != null) {
			if(isRequired()){
				viewHolder.mandatory.setVisibility(View.VISIBLE);
				viewHolder.usually.setVisibility(View.GONE);
			}else{
				viewHolder.mandatory.setVisibility(View.GONE);
				viewHolder.usually.setVisibility(View.VISIBLE);
			}
			// The tip reads the version, a line break, then the upgrade time.
			viewHolder.tip.setText(getString(R.string.settingAppUpdateTestHas)
					+ updateInfo.getVersion() + "\n"
					+ getString(R.string.settingAppUpdateTime)
					+ updateInfo.getUpgrade_time());
		}

	}
	
	/**
	 * Only an exact lowercase "y" marks the update as required; "Y" or any other value counts as
	 * optional.
	 */
	private boolean isRequired(){
		return updateInfo!=null&& updateInfo.getRequired().equals("y");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mandatory_upgrade);
		updateInfo = (JsonAppUpdateInfo) getIntent().getSerializableExtra(
				"JsonAppUpdateInfo");
		initViews();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// finishAffinity also closes the activities below this one with the same affinity, so
			// backing out of a required update leaves the app.
			if(isRequired())
			finishAffinity();
			else
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.upgrade_alpha_out);
	}

	@Override
	public void onClick(View v) {
		if (v == viewHolder.sure) {
			startUpdateService();
			finish();
		} else if (v == viewHolder.cancel) {
			finish();
		}else if(v == viewHolder.mandatory){
			startUpdateService();
			viewHolder.mandatory.setText(R.string.handlerUpgrading);
			// Made unclickable after the first tap, so the service is not started again from this
			// button.
			viewHolder.mandatory.setClickable(false);
		}
	}
	
	private void startUpdateService() {
		Intent serviceIntent = new Intent(this, UpdataServer.class);
		serviceIntent.putExtra("titleId", R.string.appName);
		serviceIntent.putExtra("JsonAppUpdateInfo", updateInfo);
		startService(serviceIntent);
	}

	private static class UpgradeViews {
		CustomTextView tip, cancel, sure, mandatory;
		LinearLayout usually;

		UpgradeViews(Activity activity) {
		}
	}
}
