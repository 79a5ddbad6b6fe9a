/*
 * Entry screen with four choices: visitor mode, registration, login and the license page. Visitor
 * mode switches DataManager into visitor mode, closes this screen and opens the main screen. The
 * other choices open their screen on top, so back returns here. Every choice uses the same slide
 * transition.
 */
package com.solbevio.btcontrol.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solbevio.btcontrol.activity.MainActivity;
import com.solbevio.btcontrol.activity.setting.LiencesActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.data.DataManager;
import com.solbevio.code.manager.AppManager;
import com.solbevio.view.text.CustomTextView;

public class LogonActivity extends Activity implements View.OnClickListener {

	private LogonViews views;
	private DataManager dataManager;

	private void initViews() {
		views = new LogonViews(this);
		views.visitor = (CustomTextView) findViewById(R.id.logon_visitor);
		views.register = (CustomTextView) findViewById(R.id.logon_register);
		views.login = (CustomTextView) findViewById(R.id.logon_login);
		views.liences = (CustomTextView) findViewById(R.id.logon_liences);
		views.visitor.setOnClickListener(this);
		views.register.setOnClickListener(this);
		views.login.setOnClickListener(this);
		views.liences.setOnClickListener(this);
		dataManager = DataManager.getInstance(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		if (v == views.visitor) {
			dataManager.enterVisitorMode();
			intent = new Intent(LogonActivity.this, MainActivity.class);
			// This screen is finished so that back from the main screen does not return to it; the
			// intent is still started below.
			finish();
		} else if (v == views.register) {
			intent = new Intent(LogonActivity.this, RegisterActivity.class);
		} else if (v == views.login) {
			intent = new Intent(LogonActivity.this, LoginActivity.class);
		} else if (v == views.liences) {
			intent = new Intent(LogonActivity.this, LiencesActivity.class);
		}
		if (intent != null) {
			startActivity(intent);
			this.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logon);
		// Registered with AppManager, the same list LoginActivity adds itself to before a login
		// calls finishAllActivity.
		AppManager.getInstance().addActivity(this);
		initViews();
	}
}
