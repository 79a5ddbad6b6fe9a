/*
 * Shows the metabolism reading on a three-band bar whose limits are percentages of a reference
 * rate. That rate is looked up from a table keyed by the role's sex and age. onActivityCreated
 * loads the role and measurement from ReportDetailActivity, computes the level through UnitUtil,
 * sets the titles and tip, builds the bar, then chooses the empty state or the tip.
 * setMetabolismProgress turns the reference into four bounds and formats the two standard limits
 * with a fixed decimal point.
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class DetailMetabolismFragment extends DetailFragment {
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
            level = UnitUtil.getMetabolismLevel(roleInfo, roleData);
            setTitles(getString(R.string.detailMetabolism), getString(R.string.reportMetabolismTip));
            showLevelTip();
            setupProgress();
            // A zero or negative reading switches to the empty state, which overwrites the tip
            // text set above.
            if (roleData.getMetabolism() <= 0) {
                showEmptyState();
            } else {
                showLevelTip();
            }
        }
    }

    private void setupProgress() {
        WeightParamProgressView progressView = getProgressView();
        progressView.setProgressBackgound(R.mipmap.progress3);
        progressView.setValueText(roleData.getMetabolism() + "");
        progressView.setStandardName(R.string.reportLow, R.string.reportStandard, R.string.reportHigh);
        // Age comes from the birthday through DateUtils and is tested against ordered bands, so
        // the first true test wins. Both tables use the same bands: up to 2, 3 to 5, 6 to 8, 9 to
        // 10, 11 to 13, 14 to 16, 17 to 28, 29 to 48, 49 to 68, and 69 up. For example, age 35
        // falls in the 29 to 48 row, which is 1500 in the first table and 1170 in the second. Any
        // sex value other than the first literal uses the second table.
        int age = DateUtils.getAge(roleInfo.getBirthday());
        String sex = roleInfo.getSex();
        if (sex.equals("男")) {
            if (age <= 2) {
                setMetabolismProgress(progressView, roleData.getMetabolism(), 700);
            } else if (age <= 5) {
                setMetabolismProgress(progressView, roleData.getMetabolism(), 900);
            } else if (age <= 8) {
                setMetabolismProgress(progressView, roleData.getMetabolism(), 1090);
            } else if (age < 11) {
                setMetabolismProgress(progressView, roleData.getMetabolism(), 1290);
            } else if (age < 14) {
                setMetabolismProgress(progressView, roleData.getMetabolism(), 1480);
            } else if (age < 17) {
                setMetabolismProgress(progressView, roleData.getMetabolism(), 1610);
            } else if (age < 29) {
                setMetabolismProgress(progressView, roleData.getMetabolism(), 1550);
            } else if (age < 49) {
                setMetabolismProgress(progressView, roleData.getMetabolism(), 1500);
            } else if (age < 69) {
                setMetabolismProgress(progressView, roleData.getMetabolism(), 1350);
            } else {
                setMetabolismProgress(progressView, roleData.getMetabolism(), 1220);
            }
        } else {
            if (age <= 2) {
                setMetabolismProgress(progressView, roleData.getMetabolism(), 700);
            } else if (age <= 5) {
                setMetabolismProgress(progressView, roleData.getMetabolism(), 860);
            } else if (age <= 8) {
                setMetabolismProgress(progressView, roleData.getMetabolism(), 1000);
            } else if (age < 11) {
                setMetabolismProgress(progressView, roleData.getMetabolism(), 1180);
            } else if (age < 14) {
                setMetabolismProgress(progressView, roleData.getMetabolism(), 1340);
            } else if (age < 17) {
                setMetabolismProgress(progressView, roleData.getMetabolism(), 1300);
            } else if (age < 29) {
                setMetabolismProgress(progressView, roleData.getMetabolism(), 1210);
            } else if (age < 49) {
                setMetabolismProgress(progressView, roleData.getMetabolism(), 1170);
            } else if (age < 69) {
                setMetabolismProgress(progressView, roleData.getMetabolism(), 1110);
            } else {
                setMetabolismProgress(progressView, roleData.getMetabolism(), 1010);
            }
        }
    }

    private void showLevelTip() {
        // Levels 2 and 3 both get the happy icon; only level 1 gets the bad icon, and any other
        // level sets nothing.
        switch (level) {
            case 1:
                showStatusTip(R.mipmap.detail_bad, getString(R.string.reportMetabolismLowTip));
                break;
            case 2:
                showStatusTip(R.mipmap.detail_happy, getString(R.string.reportMetabolismStandardTip));
                break;
            case 3:
                showStatusTip(R.mipmap.detail_happy, getString(R.string.reportMetabolismHightTip));
                break;
            default:
                break;
        }
    }

    private void setMetabolismProgress(WeightParamProgressView progressView, float metabolismValue, int stdbp) {
        // The separator is forced to '.' so the labels read the same in locales whose default
        // decimal mark is a comma. The pattern has no grouping, so 1425 is written as 1425.0.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        DecimalFormat decimalFormat = new DecimalFormat("##0.0", symbols);

        // Bounds are 80%, 95%, 105% and 120% of the reference. For 1500 that gives 1200, 1425,
        // 1575 and 1800, with 1425.0 and 1575.0 as the labels.
        progressView.setProgress3(metabolismValue, stdbp * 0.8f, stdbp * 0.95f, stdbp * 1.05f, stdbp * 1.2f);
        progressView.setPercent(decimalFormat.format(stdbp * 0.95f), decimalFormat.format(stdbp * 1.05f));
    }
}
