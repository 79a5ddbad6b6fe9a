/*
 * Shows the body-fat reading of the report's current role as a four-band progress bar with a
 * status tip. onActivityCreated pulls the role profile and measurement from the hosting
 * ReportDetailActivity and asks UnitUtil for a level. It then sets the titles, builds the bar and
 * finally picks either the empty state or the level tip. The band limits depend on the role's sex
 * and on an age worked out from the birthday through DateUtils.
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

public class DetailAxungeFragment extends DetailFragment {
    private RoleInfo roleInfo;
    private RoleDataInfo roleData;
    private int level;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast assumes the host is ReportDetailActivity; any other host throws
        // ClassCastException.
        ReportDetailActivity activity = (ReportDetailActivity) getActivity();
        roleData = activity.getRoleData();
        roleInfo = activity.getRoleInfo();
        if (roleData != null) {
            level = UnitUtil.getAxungeLevel(roleInfo, roleData);
            setTitles(getString(R.string.detailAxunge), getString(R.string.reportAxungeTip));
            setupProgress();
            // The bar is configured even for a zero or negative reading, so the empty state only
            // hides the pointer and mood icon over a scale that is already drawn.
            if (roleData.getAxunge() <= 0) {
                showEmptyState();
            } else {
                showLevelTip();
            }
        }
    }

    private void setupProgress() {
        WeightParamProgressView progressView = getProgressView();
        progressView.setProgressBackgound(R.mipmap.progress4);
        progressView.setValueText(roleData.getAxunge() + "");
        String age = roleInfo.getSex();
        int ag = DateUtils.getAge(roleInfo.getBirthday());
        // Bands are chosen by sex first, then by age: up to 39, 40 to 59, and 60 and above. Any
        // sex value other than the literal compared here takes the second set. For example, a
        // 45-year-old in the first branch gets limits 5, 12, 23, 28 and 45.
        if (age.equals("男")) {
            if (ag <= 39) {
                // setProgress4 takes the value, the scale start, three band boundaries and the
                // scale end, and setPercent labels those same three boundaries, so both calls must
                // change together.
                progressView.setProgress4(roleData.getAxunge(), 5, 11, 22, 27, 45);
                progressView.setPercent("11", "22", "27");
            } else if (ag <= 59) {
                progressView.setProgress4(roleData.getAxunge(), 5, 12, 23, 28, 45);
                progressView.setPercent("12", "23", "28");
            } else {
                progressView.setProgress4(roleData.getAxunge(), 5, 14, 25, 30, 45);
                progressView.setPercent("14", "25", "30");
            }
        } else {
            if (ag <= 39) {
                progressView.setProgress4(roleData.getAxunge(), 5, 21, 35, 40, 45);
                progressView.setPercent("21", "35", "40");
            } else if (ag <= 59) {
                progressView.setProgress4(roleData.getAxunge(), 5, 22, 36, 41, 45);
                progressView.setPercent("22", "36", "41");
            } else {
                progressView.setProgress4(roleData.getAxunge(), 5, 23, 37, 42, 45);
                progressView.setPercent("23", "37", "42");
            }
        }
    }

    private void showLevelTip() {
        // Levels 1 to 4 map to the four bands, and level 2 alone gets the happy icon; any other
        // level sets nothing.
        switch (level) {
            case 1:
                showStatusTip(R.mipmap.detail_bad, getString(R.string.reportAxungeSlimTip));
                break;
            case 2:
                showStatusTip(R.mipmap.detail_happy, getString(R.string.reportAxungeStandardTip));
                break;
            case 3:
                showStatusTip(R.mipmap.detail_bad, getString(R.string.reportAxungeExtraTip));
                break;
            case 4:
                showStatusTip(R.mipmap.detail_bad, getString(R.string.reportAxungeObesityTip));
                break;
            default:
                break;
        }
    }
}
