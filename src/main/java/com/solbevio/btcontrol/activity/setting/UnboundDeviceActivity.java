/*
 * Shows the device screen used when no device is bound, with two buttons that each replace this
 * screen: one opens the guide, the other opens the bind-device screen with a slide animation.
 */
package com.solbevio.btcontrol.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solbevio.btcontrol.activity.CommonActivity;
import com.solbevio.btcontrol.activity.GuideActivity;
import com.solbevio.btcontrol.app.R;

public class UnboundDeviceActivity extends CommonActivity {
    private UnboundDeviceViews views;

    /**
     * 初始化控件
     */
    private void initViews() {
        views = new UnboundDeviceViews(this);
        views.aboutOkButton = (TextView) findViewById(R.id.about_okok);
        views.boundOkButton = (TextView) findViewById(R.id.bound_okok);
        views.aboutOkButton.setOnClickListener(this);
        views.boundOkButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutAndTitle(R.layout.activity_device_unbound, R.string.settingDevice);
        initViews();
    }

    @Override
    public void onOtherClick(View view) {
        if (view == views.aboutOkButton) {
            startActivity(new Intent(this, GuideActivity.class));
            // Finishing right after startActivity takes this screen off the back stack, so Back
            // does not return here.
            finish();
        } else if (view == views.boundOkButton) {
            startActivity(new Intent(this, BoundDeviceActivity.class));
            finish();
            // Called after the next activity is started so the slide animations apply to this
            // transition.
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

}
