/*
 * Shows the bone reading on a three-band bar whose limits scale from a reference value chosen by
 * the role's sex and age. setupProgress picks the reference and hands it to setBoneProgress, which
 * derives all the bounds and the two labels. The displayed value and the labels both go through
 * formatValue with the measurement's scale property, so they share the same unit formatting. The
 * tip comes from UnitUtil's bone level, and levels 2 and 3 both get the happy icon.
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

public class DetailBoneFragment extends DetailFragment {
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
            level = UnitUtil.getBoneLevel(roleInfo, roleData);


            setTitles(getString(R.string.detailBone), getString(R.string.reportBoneTip));
            setupProgress();
            if (roleData.getBone() <= 0) {
                showEmptyState();
            } else {
                showLevelTip();
            }
        }
    }

    private void setupProgress() {
        WeightParamProgressView progressView = getProgressView();
        progressView.setProgressBackgound(R.mipmap.progress3);
        progressView.setValueText(formatValue(roleData.getBone(), "", roleData.getScaleProperty()));
        String age = roleInfo.getSex();
        int ag = DateUtils.getAge(roleInfo.getBirthday());
        // The first sex literal uses the age bands up to 54, 55 to 74 and 75 up; the second uses
        // up to 39, 40 to 60 and over 60. A sex value that matches neither literal sets no bounds
        // here, and only the standard names are applied.
        if (age.equals("男")) {
            if (ag <= 54) {
                setBoneProgress(progressView, roleData.getBone(), 2.4f);
            } else if (ag < 75) {
                setBoneProgress(progressView, roleData.getBone(), 2.8f);

            } else if (ag >= 75) {
                setBoneProgress(progressView, roleData.getBone(), 3.1f);

            }
        } else if (age.equals("女")) {
            if (ag <= 39) {
                setBoneProgress(progressView, roleData.getBone(), 1.7f);

            } else if (ag <= 60) {
                setBoneProgress(progressView, roleData.getBone(), 2.1f);

            } else if (ag > 60) {
                setBoneProgress(progressView, roleData.getBone(), 2.4f);

            }
        }
        progressView.setStandardName(R.string.reportLow, R.string.reportStandard, R.string.reportHigh);
    }

    private void showLevelTip() {
        switch (level) {
            case 1:
                showStatusTip(R.mipmap.detail_bad, getString(R.string.reportBoneLowTip));
                break;
            case 2:
                showStatusTip(R.mipmap.detail_happy, getString(R.string.reportBoneStandardTip));
                break;
            case 3:
                showStatusTip(R.mipmap.detail_happy, getString(R.string.reportBoneHightTip));
                break;
            default:
                break;
        }
    }

    /**
     * @param view      进度条
     * @param boneValue 当前骨量
     * @param boneNm    标准骨量
     */
    private void setBoneProgress(WeightParamProgressView view, float boneValue, float boneNm) {
        // Bounds are 70%, 90%, 110% and 130% of the reference. With 2.4 that gives 1.68, 2.16,
        // 2.64 and 3.12, and only 2.16 and 2.64 become labels.
        view.setProgress3(boneValue, boneNm * 0.7f, boneNm * 0.9f, boneNm * 1.1f, boneNm * 1.3f);
        view.setPercent(formatValue(boneNm * 0.9f, "", roleData.getScaleProperty()), formatValue(boneNm * 1.1f, "", roleData.getScaleProperty()));
    }
}
