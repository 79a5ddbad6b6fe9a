/*
 * Shows the role's BMI on a four-band bar with fixed limits, and a tip chosen from UnitUtil's BMI
 * level. Unlike the age-based screens, it needs only the measurement and not the role profile.
 */
package com.solbevio.btcontrol.fragment.dynamic;

import android.os.Bundle;

import com.solbevio.btcontrol.activity.report.ReportDetailActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.util.UnitUtil;
import com.solbevio.mode.RoleDataInfo;
import com.solbevio.view.WeightParamProgressView;

public class DetailBmiFragment extends DetailFragment {
    private RoleDataInfo roleData;
    private int level;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ReportDetailActivity activity = (ReportDetailActivity) getActivity();
        roleData = activity.getRoleData();
        // A zero BMI means no reading, so it gets the empty state instead of a tip.
        if (roleData != null) {

            level = UnitUtil.getBmiLevel(roleData);
            setTitles(getString(R.string.detailBmi), getString(R.string.reportBMITip));
            WeightParamProgressView progressView = getProgressView();
            progressView.setProgressBackgound(R.mipmap.progress4);
            // The scale runs from 14 to 40 with boundaries 18.5, 23.9 and 28, so a BMI of 25 lands
            // in the third band. The same three numbers are repeated as text labels below and must
            // be kept in step.
            progressView.setProgress4(roleData.getBmi(), 14, 18.5f, 23.9f,28, 40);
            progressView.setValueText(roleData.getBmi() + "");
            progressView.setPercent("18.5", "23.9", "28");
            if (roleData.getBmi() <= 0) {
                showEmptyState();
            } else {
                showLevelTip();
            }
        }
    }

    private void showLevelTip() {
        // Level 2 alone gets the happy icon; levels 1, 3 and 4 get the bad icon, and any other
        // level leaves the tip unset.
        switch (level) {
            case 1:
                showStatusTip(R.mipmap.detail_bad, getString(R.string.reportBMISlimTip));
                break;
            case 2:
                showStatusTip(R.mipmap.detail_happy, getString(R.string.reportBMIStandardTip));
                break;
            case 3:
                showStatusTip(R.mipmap.detail_bad, getString(R.string.reportBMIExtraTip));
                break;
            case 4:
                showStatusTip(R.mipmap.detail_bad, getString(R.string.reportBMIObesityTip));
                break;
            default:
                break;
        }
    }
}
