/*
 * Shows body weight on a four-band bar whose limits are the weights that match fixed BMI values
 * for the role's height. The level and tip come from the BMI rather than from the weight, and they
 * reuse the BMI tip strings. The weight readout and the labels go through the UnitUtil instance,
 * so they follow the measurement's scale settings.
 */
package com.solbevio.btcontrol.fragment.dynamic;

import android.os.Bundle;

import com.solbevio.btcontrol.activity.report.ReportDetailActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.util.UnitUtil;
import com.solbevio.mode.RoleDataInfo;
import com.solbevio.mode.RoleInfo;
import com.solbevio.view.WeightParamProgressView;

public class DetailWeightFragment extends DetailFragment {
    private RoleDataInfo roleData;
    private RoleInfo roleInfo;
    private int level;
    private UnitUtil formatter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ReportDetailActivity activity = (ReportDetailActivity) getActivity();
        // The formatter is fetched before the null check because every weight value on this screen
        // passes through it.
        formatter = UnitUtil.getInstance(activity);
        roleData = activity.getRoleData();
        roleInfo = activity.getRoleInfo();
        if (roleData != null) {
            level = UnitUtil.getBmiLevel(roleData);
            setTitles(getString(R.string.detailWeight), getString(R.string.reportBMITip));
            showLevelTip();
            WeightParamProgressView progressView = getProgressView();
            progressView.setProgressBackgound(R.mipmap.progress4);
            progressView.setValueText(formatter.formatWeight(roleData.getWeight(), roleData.getScaleWeight(), roleData.getScaleProperty()));
            // Each bound is the weight at BMI 14, 18.5, 23.9, 28 and 40 for the role's height,
            // which mirrors the cut points of the BMI screen.
            float weightNw = formatter.getWeightForBmi(roleInfo.getHeight(), 14);
            float weightNm = formatter.getWeightForBmi(roleInfo.getHeight(), 18.5f);
            float weightOm = formatter.getWeightForBmi(roleInfo.getHeight(), 23.9f);
            float weightOw = formatter.getWeightForBmi(roleInfo.getHeight(), 28f);
            float weightFw = formatter.getWeightForBmi(roleInfo.getHeight(), 40);
            progressView.setProgress4(roleData.getWeight(), weightNw, weightNm, weightOm, weightOw, weightFw);
            // Only the three inner bounds become labels, each formatted with the measurement's
            // scale property.
            progressView.setPercent(formatter.formatValue(weightNm, "", roleData.getScaleProperty()), formatter.formatValue(weightOm, "", roleData.getScaleProperty()), formatter.formatValue(weightOw, "", roleData.getScaleProperty()));
        }
    }

    private void showLevelTip() {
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
