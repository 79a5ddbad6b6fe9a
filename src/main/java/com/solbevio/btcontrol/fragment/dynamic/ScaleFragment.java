/*
 * Shows a score summary for one record on the report screen: the score from DataManager, the
 * counts of standards met and unmet, and a tip chosen from both. loadData fetches the record and
 * role from the hosting ReportActivity and redraws. It runs from n() and from b(false), and a(...)
 * must have run first so the view holder and roleManager exist.
 */
package com.solbevio.btcontrol.fragment.dynamic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.activity.report.ReportActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.logic.DataManager;
import com.solbevio.mode.ParamStandardInfo;
import com.solbevio.mode.RoleDataInfo;
import com.solbevio.mode.RoleInfo;
import com.solbevio.view.text.CustomTextView;

import java.util.ArrayList;

public class ScaleFragment extends Fragment {

    private ScaleViews viewHolder;

    private RoleDataInfo roleData;
    private RoleInfo roleInfo;

    private ReportActivity activity;

    private DataManager roleManager;

    private void updateViews() {
        int fate = roleManager.getScore(roleData, roleInfo);
        viewHolder.scoreText.setText("" + fate);
        ArrayList<ParamStandardInfo> goodList = new ArrayList<ParamStandardInfo>();
        ArrayList<ParamStandardInfo> warningList = new ArrayList<ParamStandardInfo>();
        // Fills the two lists passed in; only their sizes are used here.
        roleManager.classifyStandards(roleData, roleInfo, goodList, warningList);
        int goodCount = goodList.size();
        int warningCount = warningList.size();
        viewHolder.unreachText.setText(String.format(getString(R.string.reportUnreach), "" + warningCount));
        viewHolder.reachText.setText(String.format(getString(R.string.reportreach), "" + goodCount));
        // No unmet standard always shows reportStandard4, whatever the score. Otherwise scores
        // below 60 get tip 1, 60 to 74 get tip 2, and 75 or more get tip 3; for example, a score
        // of 72 with two unmet standards gives reportStandard2.
        if (warningCount == 0) {
            viewHolder.tipText.setText(R.string.reportStandard4);
        } else {
            if (fate < 60) {
                viewHolder.tipText.setText(R.string.reportStandard1);
            } else if (fate < 75) {
                viewHolder.tipText.setText(R.string.reportStandard2);
            } else {
                viewHolder.tipText.setText(R.string.reportStandard3);
            }
        }

    }

    private void loadData() {
        // Record and role are read again on every load, so the view follows whatever the activity
        // currently holds.
        roleData = activity.recycleVelocityTracker();
        roleInfo = activity.computeVelocity();
        updateViews();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (ReportActivity) g();
        roleManager = DataManager.getInstance(activity);
        View view = inflater.inflate(R.layout.fragment_scale_report, container, false);
        viewHolder = new ScaleViews(this);
        viewHolder.scoreText = (CustomTextView) view.findViewById(R.id.fate_value);
        viewHolder.unreachText = (CustomTextView) view.findViewById(R.id.fate_unreach_count);
        viewHolder.reachText = (CustomTextView) view.findViewById(R.id.fate_reach_count);
        viewHolder.tipText = (CustomTextView) view.findViewById(R.id.fate_tip);
        return view;
    }

    @Override
    public void b(boolean isVisibleToUser) {
        super.b(isVisibleToUser);
        if (!isVisibleToUser) {
            loadData();
        }
    }

    @Override
    public void n() {
        super.n();
        loadData();
    }
}
