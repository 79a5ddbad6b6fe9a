/*
 * Shows muscle as a share of body weight on a three-band bar, with the readout and labels
 * converted to mass. The bar itself compares the raw percentage against fixed limits for each sex.
 * formatMuscle multiplies the weight by a rate and formats the result with the measurement's scale
 * property.
 */
package com.solbevio.btcontrol.fragment.dynamic;

import android.os.Bundle;

import com.solbevio.btcontrol.activity.report.ReportDetailActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.util.UnitUtil;
import com.solbevio.mode.RoleDataInfo;
import com.solbevio.mode.RoleInfo;
import com.solbevio.view.WeightParamProgressView;

public class DetailMuscleFragment extends DetailFragment {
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
            level = UnitUtil.getMuscleLevel(roleInfo, roleData);

            setTitles(getString(R.string.detailMuscle), getString(R.string.reportMuscleTip));
            setupProgress();
            if (roleData.getMuscle() <= 0) {
                showEmptyState();
            } else {
                showLevelTip();
            }
        }
    }

    private void setupProgress() {
        WeightParamProgressView progressView = getProgressView();
        progressView.setProgressBackgound(R.mipmap.progress3);
        // getMuscle is used as a percentage here, so it is divided by 100 before being multiplied
        // by the weight. A reading of 35 with weight 70 passes 24.5 to the formatter.
        progressView.setValueText(formatMuscle(roleData.getWeight(), roleData.getMuscle() / 100f, roleData.getScaleProperty()));

        if (roleInfo.getSex().equals("男")) {

            // Bar limits stay in percent (26, 31, 38 and 39), while the labels give the two inner
            // limits as mass: with weight 70 that is 21.7 and 26.6. The else branch covers any sex
            // value other than the literal tested here.
            progressView.setProgress3(roleData.getMuscle(), 26, 31, 38, 39);
            progressView.setPercent(formatMuscle(roleData.getWeight(), 0.31f, roleData.getScaleProperty()), formatMuscle(roleData.getWeight(), 0.38f, roleData.getScaleProperty()));
        } else {
            progressView.setProgress3(roleData.getMuscle(), 21, 25, 29, 30);
            progressView.setPercent(formatMuscle(roleData.getWeight(), 0.25f, roleData.getScaleProperty()), formatMuscle(roleData.getWeight(), 0.29f, roleData.getScaleProperty()));
        }
        progressView.setStandardName(R.string.reportLow, R.string.reportStandard, R.string.reportHigh);
    }

    private void showLevelTip() {
        // Levels 2 and 3 both show the happy icon, and any level outside 1 to 3 sets nothing.
        switch (level) {
            case 1:
                showStatusTip(R.mipmap.detail_bad, getString(R.string.reportMuscleLowTip));
                break;
            case 2:
                showStatusTip(R.mipmap.detail_happy, getString(R.string.reportMuscleStandardTip));
                break;
            case 3:
                showStatusTip(R.mipmap.detail_happy, getString(R.string.reportMuscleHightTip));
                break;
            default:
                break;
        }
    }

    private String formatMuscle(float weight, float musclRate, byte scale) {
        return UnitUtil.getInstance(getActivity()).formatValue(weight * musclRate, "", scale);
    }
}
