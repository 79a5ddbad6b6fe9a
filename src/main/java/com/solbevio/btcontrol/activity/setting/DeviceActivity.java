/*
 * Device settings screen with two rows. The info row opens DeviceInfoActivity. The unbind row
 * shows a confirmation popup whose confirm button is handled by UnboundConfirmListener. The popup
 * is created on the first click and reused on later ones.
 */
package com.solbevio.btcontrol.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.solbevio.btcontrol.activity.CommonActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.manager.BleManager;
import com.solbevio.code.manager.DataManager;
import com.solbevio.view.dialog.ConfirmPopupWindow;

public class DeviceActivity extends CommonActivity {
	
	private static final String TAG = DeviceActivity.class.getSimpleName();
	
	private DeviceViews views;
	ConfirmPopupWindow unboundDialog;
	BleManager bleManager;
	DataManager userManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentAndTitle(R.layout.activity_device, R.string.settingWeight);
		initViews();
	}
	
	private void initViews() {
		bleManager = BleManager.getInstance(this);
		userManager = DataManager.getInstance(this);
		
		views = new DeviceViews(this);
		views.unboundLayout = (RelativeLayout) findViewById(R.id.device_unbound);
		views.infoLayout = (RelativeLayout) findViewById(R.id.device_info);
		
		views.unboundLayout.setOnClickListener(this);
		views.infoLayout.setOnClickListener(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onOtherClick(View view) {
		if (view == views.unboundLayout) {
			// Built once, with a width of 80% of the info row (480 px for a 600 px row). The
			// message, button text and listener are set only here, and later clicks just show it
			// again.
			if (unboundDialog == null) {
				unboundDialog = new ConfirmPopupWindow(this, 
						(int)(views.infoLayout.getWidth() * 0.8F), LayoutParams.WRAP_CONTENT);
				unboundDialog.setMessageRes(R.string.settingDeviceUnboundTip);
				unboundDialog.setConfirmText(R.string.unbound);
				unboundDialog.setOnConfirmListener(new UnboundConfirmListener(this));
			}
			unboundDialog.show();
		} else if (view == views.infoLayout) {
			Intent intent = new Intent(this, DeviceInfoActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}
	
}
