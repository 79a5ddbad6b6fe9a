/*
 * Shows a one-button dialog screen; pressing its OK view stops a service named by explicit package
 * and class, then closes the screen.
 */
package com.solbevio.btcontrol.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;

public class RemindWeightDialog extends Activity implements OnClickListener {
    private RemindWeightDialogViews views;

    /**
     * 初始化控件
     */
    private void initViews() {
        views = new RemindWeightDialogViews(this);
        views.okButton = (TextView) findViewById(R.id.items_dialog_ok);
        views.okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == views.okButton) {
            Intent stopserve = new Intent();
            // The component is given as strings, so these names must match the installed service
            // for stopService to reach it.
            stopserve.setClassName("com.jianqing.btcontrol", "com.solbevio.btcontrol.service.MusicService");
            stopService(stopserve);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_remind_weight_dialog);
        initViews();
    }

}
