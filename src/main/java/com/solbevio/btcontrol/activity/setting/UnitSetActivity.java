/*
 * Lets the user pick one length unit out of two and one weight unit out of four, marking each
 * choice by swapping icon backgrounds between selected and unselected. initViews reads the stored
 * codes from UserManager to mark the starting icons. Each tap in onOtherClick updates the icons
 * and stores the new code, and when DataManager reports sync enabled it sends both current codes
 * through DataSyncManager.
 */
package com.solbevio.btcontrol.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solbevio.btcontrol.DataSyncManager;
import com.solbevio.btcontrol.activity.CommonActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.manager.DataManager;
import com.solbevio.code.util.UserManager;

public class UnitSetActivity extends CommonActivity implements OnClickListener {
    private static final String TAG = AccountActivity.class.getSimpleName();
    private UnitSetViews views;
    private UserManager userManager;
    /**
     * Sends the unit codes in onOtherClick.
     */
    private DataSyncManager reminderSync;
    private DataManager settingsManager;

    /**
     * 初始化布局控件
     */
    private void initViews() {
        views = new UnitSetViews(this);
        views.gmiIcon = (ImageView) findViewById(R.id.unit_gmi);
        views.ychiIcon = (ImageView) findViewById(R.id.unit_ychi);
        views.sjinIcon = (ImageView) findViewById(R.id.unit_sjin);
        views.gjinIcon = (ImageView) findViewById(R.id.unit_gjin);
        views.ybangIcon = (ImageView) findViewById(R.id.unit_ybang);
        views.stIcon = (ImageView) findViewById(R.id.unit_st);

        views.gmiButton = (RelativeLayout) findViewById(R.id.button_gmi);
        views.ychiButton = (RelativeLayout) findViewById(R.id.button_ychi);
        views.sjinButton = (RelativeLayout) findViewById(R.id.button_sjin);
        views.gjinButton = (RelativeLayout) findViewById(R.id.button_gjin);
        views.ybangButton = (RelativeLayout) findViewById(R.id.button_ybang);
        views.stButton = (RelativeLayout) findViewById(R.id.button_st);

        views.gmiButton.setOnClickListener(this);
        views.ychiButton.setOnClickListener(this);
        views.sjinButton.setOnClickListener(this);
        views.gjinButton.setOnClickListener(this);
        views.ybangButton.setOnClickListener(this);
        views.stButton.setOnClickListener(this);

        userManager = UserManager.getInstance(this);
        settingsManager = DataManager.getInstance(this);
        reminderSync = new DataSyncManager(this);

        // Length code 1401 marks ychi; any other value, including 1400, marks gmi.
        if (userManager.getLengthUnit() == 1401) {
            selectSecondPair();
        } else
            selectFirstPair();

        // Weight code 1401 marks ybang, 1402 sjin and 1403 st; anything else, including 1400,
        // marks gjin.
        int tempint = UserManager.getInstance(this).getWeightUnit();
        if (tempint == 1401) {
            selectFifthPair();
        } else if (tempint == 1402) {
            selectThirdPair();
        } else if (tempint == 1403) {
            selectSixthPair();
        } else
            selectFourthPair();
    }

    /**
     * 选中 gmi
     */
    private void selectFirstPair() {
        // Each select method marks one icon in its group as selected and the rest as unselected;
        // the length group has two icons, the weight group four, and no method touches the other
        // group.
        views.gmiIcon.setBackgroundResource(R.mipmap.unit_selecte);
        views.ychiIcon.setBackgroundResource(R.mipmap.unit_un_selecte);
    }

    /**
     * 选中 ychi
     */
    private void selectSecondPair() {
        views.gmiIcon.setBackgroundResource(R.mipmap.unit_un_selecte);
        views.ychiIcon.setBackgroundResource(R.mipmap.unit_selecte);
    }

    /**
     * 选中 sjin
     */
    private void selectThirdPair() {
        views.sjinIcon.setBackgroundResource(R.mipmap.unit_selecte);
        views.gjinIcon.setBackgroundResource(R.mipmap.unit_un_selecte);
        views.ybangIcon.setBackgroundResource(R.mipmap.unit_un_selecte);
        views.stIcon.setBackgroundResource(R.mipmap.unit_un_selecte);
    }

    /**
     * 选中 gjin
     */
    private void selectFourthPair() {
        views.sjinIcon.setBackgroundResource(R.mipmap.unit_un_selecte);
        views.gjinIcon.setBackgroundResource(R.mipmap.unit_selecte);
        views.ybangIcon.setBackgroundResource(R.mipmap.unit_un_selecte);
        views.stIcon.setBackgroundResource(R.mipmap.unit_un_selecte);
    }

    /**
     * 选中 ybang
     */
    private void selectFifthPair() {
        views.sjinIcon.setBackgroundResource(R.mipmap.unit_un_selecte);
        views.gjinIcon.setBackgroundResource(R.mipmap.unit_un_selecte);
        views.ybangIcon.setBackgroundResource(R.mipmap.unit_selecte);
        views.stIcon.setBackgroundResource(R.mipmap.unit_un_selecte);
    }

    /**
     * 选中 st
     */
    private void selectSixthPair() {
        views.sjinIcon.setBackgroundResource(R.mipmap.unit_un_selecte);
        views.gjinIcon.setBackgroundResource(R.mipmap.unit_un_selecte);
        views.ybangIcon.setBackgroundResource(R.mipmap.unit_un_selecte);
        views.stIcon.setBackgroundResource(R.mipmap.unit_selecte);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutAndTitle(R.layout.activity_unit_set, R.string.settingUnit);
        initViews();
    }

    @Override
    protected void onOtherClick(View view) {
        // Both codes start from the stored values, so the sync below always sends a full pair with
        // only the tapped group changed. Example: stored length 1401 and weight 1400, then a tap
        // on the st row sets weightUnit to 1403 and syncUnits gets 1401 and 1403.
        int lengthUnit = userManager.getLengthUnit();
        int weightUnit = userManager.getWeightUnit();
        if (view == views.gmiButton) {
            selectFirstPair();
            // These codes must match the ones initViews tests, or the screen reopens with a
            // different icon marked.
            lengthUnit = 1400;
            userManager.setLengthUnit(lengthUnit);
        } else if (view == views.ychiButton) {
            selectSecondPair();
            lengthUnit = 1401;
            userManager.setLengthUnit(lengthUnit);
        } else if (view == views.sjinButton) {
            selectThirdPair();
            weightUnit = 1402;
            userManager.setWeightUnit(weightUnit);
        } else if (view == views.gjinButton) {
            selectFourthPair();
            weightUnit = 1400;
            userManager.setWeightUnit(weightUnit);
        } else if (view == views.ybangButton) {
            selectFifthPair();
            weightUnit = 1401;
            userManager.setWeightUnit(weightUnit);
        } else if (view == views.stButton) {
            selectSixthPair();
            weightUnit = 1403;
            userManager.setWeightUnit(weightUnit);
        }
        // The choice is stored locally whatever the sync setting; only the send depends on it, and
        // a view that matches no button sends the pair unchanged.
        if (settingsManager.isSyncEnabled()) {
            reminderSync.syncUnits(lengthUnit, weightUnit, null);
        }
    }
}
