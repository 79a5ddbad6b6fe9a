/*
 * Builds the body constitution page from the weighing in the host activity's intent. A
 * ReportItemBuilder, fed by the shared createAlgoBuilder, yields the weight, muscle and fat-mass
 * items, whose level boundaries and colours drive the comparisons. ideal picks the midpoint of
 * each item's normal band, and showStandard turns one value and its ideal into icon, label,
 * distance and bar. slice and format give the composition ring its four parts. Views are bound in
 * onCreateView and released in onDestroyView, so nothing here may touch them outside that window.
 */
package com.solbevio.btcontrol.bluettooth.report.haier;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.report.haier.items.ElecStandard;
import com.solbevio.btcontrol.bluettooth.report.haier.items.ReportItem;
import com.solbevio.btcontrol.bluettooth.report.haier.items.ReportItemBuilder;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.PieChartEntity;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.PieChart;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Body constitution page: the weight against the last weighing and the goal, then weight, muscle
 * mass and fat mass each against its ideal (the middle of its normal range), and the composition
 * ring.
 */
public class BodyConstitutionFragment extends Fragment {
    @BindView(R.id.mScrollView) ScrollView mScrollView;
    @BindView(R.id.mBgLayout) View mBgLayout;
    @BindView(R.id.mWeightText) CustomTextView mWeightText;
    @BindView(R.id.mCompareLastText) TextView mCompareLastText;
    @BindView(R.id.mCompareLastWeight) CustomTextView mCompareLastWeight;
    @BindView(R.id.mCompareGoalText) TextView mCompareGoalText;
    @BindView(R.id.mCompareGoalWeight) CustomTextView mCompareGoalWeight;
    @BindView(R.id.icon) ImageView icon;
    @BindView(R.id.hint) TextView hint;
    @BindView(R.id.xiaoqingHint) CustomTextView xiaoqingHint;
    @BindView(R.id.t1) TextView t1;
    @BindView(R.id.weight2) CustomTextView weight2;
    @BindView(R.id.mComparePerfectWeight) CustomTextView mComparePerfectWeight;
    @BindView(R.id.mComparePerfectWeightHint) TextView mComparePerfectWeightHint;
    @BindView(R.id.mPerfectWeightProgressBar) ProgressBar mPerfectWeightProgressBar;
    @BindView(R.id.weightStandardIcon) View weightStandardIcon;
    @BindView(R.id.vWeight) View vWeight;
    @BindView(R.id.mPerfectWeight) CustomTextView mPerfectWeight;
    @BindView(R.id.t2) TextView t2;
    @BindView(R.id.muscle) CustomTextView muscle;
    @BindView(R.id.mCompareMuscle) CustomTextView mCompareMuscle;
    @BindView(R.id.mCompareMuscleHint) TextView mCompareMuscleHint;
    @BindView(R.id.mMuscleProgressBar) ProgressBar mMuscleProgressBar;
    @BindView(R.id.muscleStandardIcon) View muscleStandardIcon;
    @BindView(R.id.vMuscle) View vMuscle;
    @BindView(R.id.mPerfectMuscle) CustomTextView mPerfectMuscle;
    @BindView(R.id.t3) TextView t3;
    @BindView(R.id.fatWeight) CustomTextView fatWeight;
    @BindView(R.id.mCompareFatWeight) CustomTextView mCompareFatWeight;
    @BindView(R.id.mCompareFatWeightHint) TextView mCompareFatWeightHint;
    @BindView(R.id.mFatWeightProgressBar) ProgressBar mFatWeightProgressBar;
    @BindView(R.id.fatStandardIcon) View fatStandardIcon;
    @BindView(R.id.vFat) View vFat;
    @BindView(R.id.mPerfectFat) CustomTextView mPerfectFat;
    @BindView(R.id.mPieChart) PieChart mPieChart;
    @BindView(R.id.mWeight3) TextView mWeight3;
    @BindView(R.id.mUnit3) TextView mUnit3;
    @BindView(R.id.mFatLayout) View mFatLayout;
    @BindView(R.id.mMuscleLayout) View mMuscleLayout;
    @BindView(R.id.mUnit4) TextView mUnit4;
    @BindView(R.id.mUnit5) TextView mUnit5;
    @BindView(R.id.mUnit6) TextView mUnit6;
    @BindView(R.id.mUnit7) TextView mUnit7;
    @BindView(R.id.mUnit8) TextView mUnit8;
    @BindView(R.id.mUnit9) TextView mUnit9;
    @BindView(R.id.mUnit10) TextView mUnit10;
    @BindView(R.id.mUnit11) TextView mUnit11;
    @BindView(R.id.mUnit12) TextView mUnit12;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView. The bound fields are only valid
     * between the two calls.
     */
    private Unbinder unbinder;

    /**
     * The middle of the item's normal range, in the unit of its level boundaries. A normal level
     * at either end has one boundary, which is taken; without a normal level the value itself.
     */
    static float ideal(ReportItem item) {
        // colors must hold one more entry than levelNums: n boundaries split the scale into n + 1
        // levels, and level i lies between boundaries i - 1 and i.
        float[] nums = item.levelNums;
        for (int i = 0; i <= nums.length; i++) {
            // The first normal level from the bottom wins. With boundaries {18.5, 24} and colours
            // low, standard, high, i is 1 and the ideal is (18.5 + 24) / 2 = 21.25.
            if (HaierIndexFragment.isNormal(item.colors.get(i))) {
                return i == 0 ? nums[0] : i == nums.length ? nums[i - 1] : (nums[i - 1] + nums[i]) / 2;
            }
        }
        // No normal level means no target, so the value is its own ideal and its distance shows 0.
        return item.currentValue;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_body_constitution, container, false);
        unbinder = ButterKnife.bind(this, view);
        Context context = getContext();
        // Both weighings come from the activity's intent. lastWeight may be absent and is checked
        // below; weight is used without a check.
        WeightEntity weight = getActivity().getIntent().getParcelableExtra("weight");
        WeightEntity lastWeight = getActivity().getIntent().getParcelableExtra("lastWeight");
        RoleInfo roleInfo = Account.getInstance(context).getRoleInfo();
        ReportItemBuilder builder = new ReportItemBuilder(context, weight, roleInfo, HaierReportActivity.createAlgoBuilder(roleInfo, weight));
        String unit = StandardUtil.getWeightExchangeUnit(context);
        // All ten unit labels get the same unit string, so the page reads in one unit throughout.
        for (TextView unitView : new TextView[]{mUnit3, mUnit4, mUnit5, mUnit6, mUnit7, mUnit8, mUnit9, mUnit10, mUnit11, mUnit12}) {
            unitView.setText(unit);
        }
        float kg = weight.getWeight();
        mWeightText.setText(weight.getDisplayWeight(context, unit) + unit);
        mWeight3.setText(weight.getDisplayWeight(context, unit));
        // Without an earlier weighing the "less" wording is kept and the amount shows as a
        // placeholder.
        if (lastWeight == null) {
            mCompareLastText.setText(R.string.HaierReport_compare_last_less);
            mCompareLastWeight.setText("- -");
        } else {
            // Equal weights fall to the "less" wording. The amount is the absolute difference:
            // 70.0 now against 71.5 before shows "less" with 1.5.
            mCompareLastText.setText(kg > lastWeight.getWeight() ? R.string.HaierReport_compare_last_more : R.string.HaierReport_compare_last_less);
            mCompareLastWeight.setText(format(Math.abs(kg - lastWeight.getWeight())) + unit);
        }
        // A goal of 0 is unset.
        float goal = roleInfo.getWeight_goal();
        // With no goal the "less" wording is shown, and the amount is the placeholder from the
        // next line.
        mCompareGoalText.setText(kg > goal && goal > 0 ? R.string.HaierReport_compare_goal_more : R.string.HaierReport_compare_goal_less);
        mCompareGoalWeight.setText(goal > 0 ? format(Math.abs(kg - goal)) + unit : "- -");

        ReportItem weightItem = builder.buildWeight();
        ReportItem muscleItem = builder.buildMuscle();
        ReportItem fatItem = builder.buildAxungeWeight();
        // The headline icon and state follow the weight item, while the tip under them comes from
        // the fat-mass item.
        icon.setImageResource(weightItem.emoticon);
        hint.setText(getString(R.string.HaierReport_weight_state, getString(weightItem.standard)));
        xiaoqingHint.setText(fatItem.tip);

        // Muscle and fat boundaries are percentages of the weight; the masses follow the builder.
        float muscleKg = kg * weight.getMuscle() / 200f;
        float fatKg = kg * weight.getAxunge() / 100f;
        // Weight boundaries are already in kilograms, so its ideal is passed as it is.
        showStandard(weightItem, kg, ideal(weightItem), weight2, weightStandardIcon, mComparePerfectWeightHint,
                mComparePerfectWeight, mPerfectWeightProgressBar, mPerfectWeight);
        // For muscle and fat, ideal returns a percentage, which the weight turns into kilograms:
        // at 70 kg a fat ideal of 20 gives 14 kg.
        showStandard(muscleItem, muscleKg, kg * ideal(muscleItem) / 100f, muscle, muscleStandardIcon, mCompareMuscleHint,
                mCompareMuscle, mMuscleProgressBar, mPerfectMuscle);
        showStandard(fatItem, fatKg, kg * ideal(fatItem) / 100f, fatWeight, fatStandardIcon, mCompareFatWeightHint,
                mCompareFatWeight, mFatWeightProgressBar, mPerfectFat);

        List<PieChartEntity> slices = new ArrayList<>();
        slices.add(slice(fatKg, R.string.HaierReport_pie_fat, R.color.HaierReport_pie_fat));
        slices.add(slice(muscleKg, R.string.HaierReport_pie_muscle, R.color.HaierReport_pie_muscle));
        slices.add(slice(weight.getBone(), R.string.HaierReport_pie_bone, R.color.HaierReport_pie_bone));
        // The rest of the body is what remains after fat, muscle and bone. It is clamped at 0 so a
        // sum above the weight never makes a negative slice; 70 - 14 - 25 - 3 leaves 28.
        slices.add(slice(Math.max(0, kg - fatKg - muscleKg - weight.getBone()), R.string.HaierReport_pie_other, R.color.HaierReport_pie_other));
        mPieChart.setEntites(slices);
        return view;
    }

    /**
     * Shows a value (kg) against its ideal (kg): level icon and label, distance to the ideal, and a
     * bar that is half full at the ideal.
     */
    private void showStandard(ReportItem item, float value, float ideal, TextView valueView, View iconView,
                              TextView compareHint, TextView compareView, ProgressBar bar, TextView idealView) {
        ElecStandard standard = new ElecStandard();
        standard.setValue(value);
        // threeLevel folds the item's level to below, standard or above, and that picks the icon
        // and label.
        standard.setLevel(HaierIndexFragment.threeLevel(item));
        valueView.setText(standard.formatValue(getContext()));
        iconView.setBackgroundResource(standard.getIconRes());
        compareHint.setText(getString(R.string.HaierReport_compare_ideal, getString(standard.getLabelRes())));
        compareView.setText(format(Math.abs(value - ideal)));
        // Progress is 50 at the ideal and scales linearly: 14 kg against a 14 kg ideal gives 50,
        // and 21 kg gives 75. An ideal of 0 or less shows 0 instead of dividing by it.
        bar.setProgress(ideal > 0 ? Math.round(value * 50 / ideal) : 0);
        idealView.setText(format(ideal));
    }

    /**
     * One ring slice: its size is the mass in kilograms, and its label shows the formatted mass
     * followed by the unit.
     */
    private PieChartEntity slice(float kg, int labelRes, int colorRes) {
        PieChartEntity entity = new PieChartEntity();
        entity.setValue(kg);
        entity.setContent(getString(labelRes, format(kg) + StandardUtil.getWeightExchangeUnit(getContext())));
        entity.setColor(colorRes);
        return entity;
    }

    /**
     * Every amount on the page goes through this one StandardUtil call. Callers append the unit
     * string themselves where the view has no separate unit label.
     */
    private String format(float kg) {
        return StandardUtil.getWeightExchangeValueforVer2(getContext(), kg, "", (byte) 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references taken in onCreateView, so the fragment keeps none once its
        // view is gone.
        unbinder.unbind();
    }
}
