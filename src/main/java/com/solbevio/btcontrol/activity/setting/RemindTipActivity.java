/*
 * Reminder screen whose OK button stops the music played through MusicService and closes the
 * screen.
 */
package com.solbevio.btcontrol.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.service.MusicService;

public class RemindTipActivity extends Activity implements View.OnClickListener {
	
	private RemindTipViews views;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind_tip);
		initViews();
		
	}
	
	private void initViews() {
		views = new RemindTipViews(this);
		views.okButton = (TextView) findViewById(R.id.items_dialog_ok);
		views.okButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View arg0) {

		// Only the OK button stops the music. Leaving the screen any other way does not call
		// MusicService.
		if (arg0 == views.okButton) {
			MusicService.stopMusic(this);
			finish();
		}
	}
}
