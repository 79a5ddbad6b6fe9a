/*
 * Shows the visceral reading on a four-band bar with fixed limits and a tip derived from UnitUtil.
 * It loads its data in onViewCreated rather than onActivityCreated. The holder is already filled
 * at that point because onCreateView has returned, and getActivity is available because the
 * fragment is attached.
 */
package com.solbevio.btcontrol.fragment.dynamic;

import android.os.Bundle;
import android.view.View;

import com.solbevio.btcontrol.activity.report.ReportDetailActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.util.UnitUtil;
import com.solbevio.mode.RoleDataInfo;
import com.solbevio.view.WeightParamProgressView;

public class DetailVisceraFragment extends DetailFragment {
    private RoleDataInfo roleData;
    private int level;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ReportDetailActivity activity = (ReportDetailActivity) getActivity();
        this.roleData = activity.getRoleData();
        if (roleData != null) {
            level = UnitUtil.getVisceraLevel(roleData);

            setTitles(getString(R.string.detailViscera), getString(R.string.reportVisceraTip));
            setupProgress();
            if (roleData.getViscera() <= 0) {
                showEmptyState();
            } else {
                showLevelTip();
            }
        }
    }

    private void setupProgress() {
        WeightParamProgressView progressView = getProgressView();
        progressView.setProgressBackgound(R.mipmap.progress4);
        progressView.setValueText(roleData.getViscera() + "");
        // The scale runs from 0 to 30 with boundaries 1, 9 and 14, so a reading of 10 falls in the
        // third band. The labels repeat those three boundaries as text.
        progressView.setProgress4(roleData.getViscera(), 0, 1, 9, 14, 30);
        progressView.setPercent("1", "9", "14");
    }

    private void showLevelTip() {
        // Level 2 alone gets the happy icon; levels 1, 3 and 4 get the bad one, and other levels
        // set nothing.
        switch (level) {
            case 1:
                showStatusTip(R.mipmap.detail_bad, getString(R.string.reportVisceraSlimTip));
                break;
            case 2:
                showStatusTip(R.mipmap.detail_happy, getString(R.string.reportVisceraStandardTip));
                break;
            case 3:
                showStatusTip(R.mipmap.detail_bad, getString(R.string.reportVisceraExtraTip));
                break;
            case 4:
                showStatusTip(R.mipmap.detail_bad, getString(R.string.reportVisceraObesityTip));
                break;
            default:
                break;
        }
    }

}
