package com.solbevio.code.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solbevio.code.R;
import com.solbevio.code.code.service.UpdataServer;
import com.solbevio.code.model.json.JsonAppUpdateInfo;
import com.solbevio.code.view.text.CustomTextView;

/**
 * Update prompt for the "JsonAppUpdateInfo" extra. A required update ("y") offers only the update
 * button and Back leaves the whole app; otherwise the user may choose later or update. Updating
 * starts UpdataServer, which downloads the apk with a progress notification.
 */
public class MandatoryUpgradeActivity extends Activity implements View.OnClickListener {

    private JsonAppUpdateInfo updateInfo;
    private CustomTextView cancel, sure, mandatory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mandatory_upgrade);
        updateInfo = (JsonAppUpdateInfo) getIntent().getSerializableExtra("JsonAppUpdateInfo");
        cancel = (CustomTextView) findViewById(R.id.upgrade_cancle);
        sure = (CustomTextView) findViewById(R.id.upgrade_sure);
        mandatory = (CustomTextView) findViewById(R.id.upgrade_mandatory);
        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);
        mandatory.setOnClickListener(this);
        setFinishOnTouchOutside(false);
        if (updateInfo != null) {
            ((CustomTextView) findViewById(R.id.upgrade_tip)).setText(getString(R.string.upgrade_tip_text,
                    updateInfo.getVersion(), updateInfo.getUpgrade_time()));
        }
        mandatory.setVisibility(isRequired() ? View.VISIBLE : View.GONE);
        findViewById(R.id.upgrade_usually).setVisibility(isRequired() ? View.GONE : View.VISIBLE);
    }

    private boolean isRequired() {
        return updateInfo != null && "y".equals(updateInfo.getRequired());
    }

    @Override
    public void onBackPressed() {
        if (isRequired()) {
            finishAffinity();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == sure) {
            startUpdateService();
            finish();
        } else if (v == cancel) {
            finish();
        } else if (v == mandatory) {
            // The screen stays up during a required update; the button is disabled so the
            // download is started only once.
            startUpdateService();
            mandatory.setText(R.string.upgrade_in_progress);
            mandatory.setClickable(false);
        }
    }

    private void startUpdateService() {
        Intent intent = new Intent(this, UpdataServer.class);
        // The service titles its notification and names the apk file with this string.
        intent.putExtra("titleId", R.string.app_name);
        intent.putExtra("JsonAppUpdateInfo", updateInfo);
        startService(intent);
    }
}
