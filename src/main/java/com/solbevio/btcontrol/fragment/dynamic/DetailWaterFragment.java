/*
 * Shows the water reading on a three-band bar whose standard range depends on sex and on whether
 * the role is older than 30. Data comes from ReportDetailActivity in onActivityCreated. The level
 * from UnitUtil picks the tip, and a zero or negative reading shows the empty state instead.
 */
package com.solbevio.btcontrol.fragment.dynamic;

import android.os.Bundle;

import com.solbevio.btcontrol.activity.report.ReportDetailActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.util.DateUtils;
import com.solbevio.code.util.UnitUtil;
import com.solbevio.mode.RoleDataInfo;
import com.solbevio.mode.RoleInfo;
import com.solbevio.view.WeightParamProgressView;

public class DetailWaterFragment extends DetailFragment {
    private RoleInfo roleInfo;
    private RoleDataInfo roleData;
    private int level;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ReportDetailActivity activity = (ReportDetailActivity) getActivity();
        roleData = activity.getRoleData();
        roleInfo = activity.getRoleInfo();

        if (roleData != null) {
            level = UnitUtil.getWaterLevel(roleInfo, roleData);

            setTitles(getString(R.string.detailWater), getString(R.string.reportWaterTip));
            setupProgress();
            if (roleData.getWater() <= 0) {
                showEmptyState();
            } else {
                showLevelTip();
            }
        }
    }

    private void setupProgress() {
        WeightParamProgressView progressView = getProgressView();
        progressView.setProgressBackgound(R.mipmap.progress3);
        progressView.setValueText(roleData.getWater() + "");
        // An age of 30 or younger takes the first range of each pair below.
        int age = DateUtils.getAge(roleInfo.getBirthday());
        // All four cases share the outer limits 37.8 and 66 and differ only in the standard range;
        // for example, the first sex literal at age 25 gets 53.6 to 57. The labels are
        // hand-written strings, so changing a limit means changing its label too. "57.0" keeps one
        // decimal to match the other labels.
        if (roleInfo.getSex().equals("男")) {
            if (age <= 30) {
                progressView.setProgress3(roleData.getWater(), 37.8f, 53.6f, 57, 66);
                progressView.setPercent("53.6", "57.0");
            } else {
                progressView.setProgress3(roleData.getWater(), 37.8f, 52.3f, 55.6f, 66);
                progressView.setPercent("52.3", "55.6");
            }
        } else {
            if (age <= 30) {
                progressView.setProgress3(roleData.getWater(), 37.8f, 49.5f, 52.9f, 66);
                progressView.setPercent("49.5", "52.9");
            } else {
                progressView.setProgress3(roleData.getWater(), 37.8f, 48.1f, 51.5f, 66);
                progressView.setPercent("48.1", "51.5");
            }
        }
        progressView.setStandardName(R.string.reportLow, R.string.reportStandard, R.string.reportHigh);
    }

    private void showLevelTip() {
        // Levels 2 and 3 both get the happy icon; only level 1 gets the bad one.
        switch (level) {
            case 1:
                showStatusTip(R.mipmap.detail_bad, getString(R.string.reportWaterLowTip));
                break;
            case 2:
                showStatusTip(R.mipmap.detail_happy, getString(R.string.reportWaterStandardTip));
                break;
            case 3:
                showStatusTip(R.mipmap.detail_happy, getString(R.string.reportWaterHightTip));
                break;
            default:
                break;
        }
    }
}
