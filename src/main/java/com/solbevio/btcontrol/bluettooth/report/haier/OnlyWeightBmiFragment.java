/*
 * Fills the page shown when a weighing has no body-fat value. It reads the weighing from the host
 * activity's intent and builds its items with the same ReportItemBuilder and algorithm input as
 * the other report pages. The weight and BMI rows are drawn through
 * HaierIndexFragment.createItemView, so they match the index list. The hint below joins the BMI
 * item's tip with a fixed line for weight-only weighings.
 */
package com.solbevio.btcontrol.bluettooth.report.haier;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.report.haier.items.ReportItem;
import com.solbevio.btcontrol.bluettooth.report.haier.items.ReportItemBuilder;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.CircleImageView;

/**
 * Report page of a weighing without body fat: weight and BMI with their levels, and the BMI tip.
 */
public class OnlyWeightBmiFragment extends Fragment {
    @BindView(R.id.mScrollView) ScrollView mScrollView;
    @BindView(R.id.mBgLayout) LinearLayout mBgLayout;
    @BindView(R.id.mRoleImage) CircleImageView mRoleImage;
    @BindView(R.id.mRoleName) TextView mRoleName;
    @BindView(R.id.mWeightTime) TextView mWeightTime;
    @BindView(R.id.mIndexLayout) LinearLayout mIndexLayout;
    @BindView(R.id.xiaoqingHint) TextView xiaoqingHint;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_only_weight_bmi, container, false);
        unbinder = ButterKnife.bind(this, view);
        WeightEntity weight = getActivity().getIntent().getParcelableExtra("weight");
        RoleInfo roleInfo = Account.getInstance(getContext()).getRoleInfo();
        ReportItemBuilder builder = new ReportItemBuilder(getContext(), weight, roleInfo, HaierReportActivity.createAlgoBuilder(roleInfo, weight));

        // Role picture, name and weighing time come from the account's current role and the
        // weighing, as on the index page.
        ImageLoad.setIcon(getActivity(), mRoleImage, roleInfo.getIcon_image_path(), R.mipmap.default_head_image);
        mRoleName.setText(roleInfo.getNickname());
        mWeightTime.setText(getString(R.string.HaierReport_weigh_time, weight.getWeight_time()));
        ReportItem bmi = builder.buildBmi();
        // Weight comes first, then BMI. Each row is inflated against mIndexLayout for its layout
        // params before it is added.
        mIndexLayout.addView(HaierIndexFragment.createItemView(inflater, mIndexLayout, builder.buildWeight()));
        mIndexLayout.addView(HaierIndexFragment.createItemView(inflater, mIndexLayout, bmi));
        // tip is a string resource id here, resolved before the newline and the fixed hint are
        // appended.
        xiaoqingHint.setText(getString(bmi.tip) + "\n" + getString(R.string.HaierReport_only_weight_hint));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView, so the fields must not be read afterwards.
        unbinder.unbind();
    }
}
