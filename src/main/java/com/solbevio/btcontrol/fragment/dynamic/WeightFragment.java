/*
 * Shows two weight differences for one record on the report screen: one against an earlier record
 * of the same role, and one against the role's weight goal. loadData fetches the record and role
 * from the hosting ReportActivity, then each update method rounds its difference to one decimal
 * and shows the magnitude with a "+" or "-" prefix. a(...) must run before loadData, which runs
 * from n() and from b(false).
 */
package com.solbevio.btcontrol.fragment.dynamic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.activity.report.ReportActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.db.RoleDao;
import com.solbevio.code.db.WeightDataDao;
import com.solbevio.code.util.DateUtils;
import com.solbevio.code.util.UnitUtil;
import com.solbevio.mode.RoleDataInfo;
import com.solbevio.mode.RoleInfo;
import com.solbevio.view.text.CustomTextView;

import java.math.BigDecimal;

public class WeightFragment extends Fragment {

    private WeightViews viewHolder;

    private RoleDataInfo roleData;
    private RoleInfo roleInfo;
    private UnitUtil formatter;
    private ReportActivity activity;

    private void updateWeightChange() {
        if (roleData != null) {
            viewHolder.weightUnitText.setText(String.format(getString(R.string.reportWeight), getString(formatter.getUnitResId())));
            // Picks lastDay when timeDiff against the role's creation time is positive, otherwise
            // the creation time, and looks up that role's stored weight record at the chosen time.
            String lastDay = DateUtils.offsetDate(roleData.getWeight_time(), 1);
            // 创建日期
            String createTime = roleInfo.getCreate_time();
            String time = DateUtils.timeDiff(lastDay, createTime) > 0 ? lastDay : createTime;
            RoleDataInfo lastDat = WeightDataDao.getInstance(g()).queryByTime(time, roleData.getRole_id());
            if (lastDat != null) {
                // 四舍五入保留一位小数
                float val = roleData.getWeight() - lastDat.getWeight();
                // Rounding mode 4 is BigDecimal.ROUND_HALF_UP. BigDecimal has no negative zero, so
                // a difference such as -0.04 rounds to 0.0 and is shown with "+".
                float round = new BigDecimal(val).setScale(1, 4).floatValue();
                if (round >= 0) {

                    // Magnitudes strictly between 0 and 1 use format style 5; 0 and anything of 1
                    // or more use style 1. For example, 60.5 − 60.0 = 0.5 gives "+" with style 5,
                    // and 62.0 − 60.0 = 2.0 gives "+" with style 1.
                    if (Float.compare(round, 1) < 0 && Float.compare(round, 0) > 0) {
                        viewHolder.weightValueText.setText("+" + formatter.formatWeight(round, "", (byte) 5));
                    } else {
                        viewHolder.weightValueText.setText("+" + formatter.formatWeight(round, "", (byte) 1));
                    }
                } else {
                    if (Float.compare(Math.abs(round), 1) < 0
                            && Float.compare(Math.abs(round), 0) > 0) {
                        viewHolder.weightValueText.setText(
                                "-" + formatter.formatWeight(Math.abs(round), "", (byte) 5));
                    } else {
                        viewHolder.weightValueText.setText("-" + formatter.formatWeight(Math.abs(round), "", (byte) 1));
                    }
                }
            } else {
                // With no earlier record to compare, a placeholder is shown instead of a number.
                viewHolder.weightValueText.setText("- -");
            }
        }
    }

    private void updateGoalChange() {
        if (roleData != null) {
            // The role is looked up again from RoleDao, so the goal reflects the stored role
            // rather than the field loaded from the activity.
            RoleInfo roleInfo = RoleDao.getInstance(g()).findRole(roleData.getRole_id());
            viewHolder.goalUnitText.setText(String.format(getString(R.string.dynamicCompareGoal), getString(formatter.getUnitResId())));
            // A zero weight or a zero goal shows the placeholder, since either one means there is
            // nothing to compare.
            if (Float.compare(roleData.getWeight(), 0) == 0
                    || Float.compare(roleInfo.getWeight_goal(), 0) == 0) {
                viewHolder.goalValueText.setText("- -");
                return;
            }
            float val = roleData.getWeight() - roleInfo.getWeight_goal();
            // Uses the same half-up rounding and sign and style rules as the change from the
            // earlier record; for example, a weight of 58.3 against a 60.0 goal gives −1.7, shown
            // as "-" with style 1.
            float round = new BigDecimal(val).setScale(1, 4).floatValue();
            if (round >= 0) {
                if (Float.compare(Math.abs(round), 1) < 0
                        && Float.compare(Math.abs(round), 0) > 0) {
                    viewHolder.goalValueText.setText("+" + formatter.formatWeight(Math.abs(round), "", (byte) 5));
                } else {
                    viewHolder.goalValueText.setText("+" + formatter.formatWeight(Math.abs(round), "", (byte) 1));
                }
            } else {
                if (Float.compare(Math.abs(round), 1) < 0
                        && Float.compare(Math.abs(round), 0) > 0) {
                    viewHolder.goalValueText.setText("-" + formatter.formatWeight(Math.abs(round), "", (byte) 5));
                } else {
                    viewHolder.goalValueText.setText("-" + formatter.formatWeight(Math.abs(round), "", (byte) 1));
                }
            }
        }
    }

    private void loadData() {
        roleData = activity.recycleVelocityTracker();
        roleInfo = activity.computeVelocity();
        updateWeightChange();
        updateGoalChange();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (ReportActivity) g();
        View view = inflater.inflate(R.layout.fragment_weigher_report, container, false);
        viewHolder = new WeightViews(this);
        formatter = UnitUtil.getInstance(g());
        viewHolder.weightUnitText = (CustomTextView) view.findViewById(R.id.weight_unit);
        viewHolder.weightValueText = (CustomTextView) view.findViewById(R.id.weight_value);
        viewHolder.goalUnitText = (CustomTextView) view.findViewById(R.id.goal_unit);
        viewHolder.goalValueText = (CustomTextView) view.findViewById(R.id.goal_value);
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
