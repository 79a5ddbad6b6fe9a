/*
 * Builds the index page from one ReportItemBuilder made from the weighing in the activity's intent
 * and the current role. onCreateView shows the role, the weighing time, the score and a body type
 * derived from the fat and muscle levels. It then sorts fifteen items into three sections. The
 * level logic lives in two static helpers, isNormal and threeLevel, which BodyConstitutionFragment
 * also uses; createItemView draws one item row and is reused by OnlyWeightBmiFragment. A
 * ReportItem's levelNums, colors, levelLabels and level must agree: n boundaries, n + 1 colours, n
 * labels, and a level from 0 to n.
 */
package com.solbevio.btcontrol.bluettooth.report.haier;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.report.haier.items.ReportItem;
import com.solbevio.btcontrol.bluettooth.report.haier.items.ReportItemBuilder;
import com.solbevio.code.code.algorithm.CsAlgoBuilder;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Index page of the report: score and body type, then every value of the weighing with its level
 * against its standard range, sorted into values off the standard, normal values, and values that
 * have no standard.
 */
public class HaierIndexFragment extends Fragment {
    @BindView(R.id.mScrollView) ScrollView mScrollView;
    @BindView(R.id.mBgLayout) View mBgLayout;
    @BindView(R.id.t1) TextView t1;
    @BindView(R.id.mScore) CustomTextView mScore;
    @BindView(R.id.t2) TextView t2;
    @BindView(R.id.mBodily) CustomTextView mBodily;
    @BindView(R.id.mRoleImage) CircleImageView mRoleImage;
    @BindView(R.id.mRoleName) TextView mRoleName;
    @BindView(R.id.mWeightTime) TextView mWeightTime;
    @BindView(R.id.mAbNormalHint) TextView mAbNormalHint;
    @BindView(R.id.mAbNormalIndexLayout) LinearLayout mAbNormalIndexLayout;
    @BindView(R.id.mNormalHint) TextView mNormalHint;
    @BindView(R.id.mNormalIndexLayout) LinearLayout mNormalIndexLayout;
    @BindView(R.id.mOtherHint) TextView mOtherHint;
    @BindView(R.id.mOtherIndexLayout) LinearLayout mOtherIndexLayout;
    private Unbinder unbinder;

    /**
     * A level is normal when it has the standard colour (corState2) or the good colour (corState6).
     */
    static boolean isNormal(int color) {
        return color == R.color.corState2 || color == R.color.corState6;
    }

    /**
     * The item's level folded to 0 below the standard, 1 standard, 2 above it (a good level above
     * the standard counts as above).
     */
    static int threeLevel(ReportItem item) {
        // The standard colour alone marks the middle result. A good (corState6) level is handled
        // by the loop like any other.
        if (item.color == R.color.corState2) {
            return 1;
        }
        // A normal level below the item's own level means the item sits above the standard. With
        // colours low, standard, high and level 2, i reaches 1 and the result is 2; at level 0 the
        // loop is empty and the result is 0.
        for (int i = 0; i < item.level; i++) {
            if (isNormal(item.colors.get(i))) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * One row: icon, name, value and level; for an item with a standard also the range bar (one
     * segment per level, the item's level in full colour), the boundary labels under the
     * segment joints, and the level's tip.
     */
    static View createItemView(LayoutInflater inflater, ViewGroup parent, ReportItem item) {
        Context context = inflater.getContext();
        Resources res = context.getResources();
        View view = inflater.inflate(R.layout.item_haier_report_index, parent, false);
        ((ImageView) view.findViewById(R.id.itemIcon)).setImageResource(item.icon);
        ((TextView) view.findViewById(R.id.itemName)).setText(item.name);
        ((TextView) view.findViewById(R.id.itemValue)).setText(item.unit == null ? item.text : item.text + " " + item.unit);
        TextView standard = (TextView) view.findViewById(R.id.itemStandard);
        ImageView emoticon = (ImageView) view.findViewById(R.id.itemEmoticon);
        LinearLayout bar = (LinearLayout) view.findViewById(R.id.itemLevelBar);
        LinearLayout labels = (LinearLayout) view.findViewById(R.id.itemLevelLabels);
        TextView tip = (TextView) view.findViewById(R.id.itemTip);
        // -1 marks an item without a standard; its row keeps only the icon, name and value.
        if (item.standard == -1) {
            standard.setVisibility(View.GONE);
            emoticon.setVisibility(View.GONE);
            bar.setVisibility(View.GONE);
            labels.setVisibility(View.GONE);
            tip.setVisibility(View.GONE);
            return view;
        }
        standard.setText(item.standard);
        standard.setTextColor(res.getColor(item.color));
        // Only a positive drawable id is shown; 0 hides the face.
        if (item.emoticon > 0) {
            emoticon.setImageResource(item.emoticon);
        } else {
            emoticon.setVisibility(View.GONE);
        }
        // Draws one equal-width segment per level, so n boundaries give n + 1 segments. The item's
        // own level is opaque and the rest are faded to 0.3.
        for (int i = 0; i <= item.levelNums.length; i++) {
            View segment = new View(context);
            segment.setBackgroundColor(res.getColor(item.colors.get(i)));
            segment.setAlpha(i == item.level ? 1f : 0.3f);
            bar.addView(segment, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Half a segment of space at each end puts each label under a joint.
        labels.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 0.5f));
        // Each label gets the width of one segment. With 2 labels and 3 segments the labels centre
        // at 1 and 2 segment widths, over the two joints, so levelLabels must hold one label per
        // boundary.
        for (String label : item.levelLabels) {
            TextView text = new TextView(context);
            text.setText(label);
            text.setTextSize(11);
            text.setGravity(Gravity.CENTER);
            labels.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        labels.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 0.5f));
        tip.setText(item.tip);
        return view;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_haier_index, container, false);
        unbinder = ButterKnife.bind(this, view);
        WeightEntity weight = getActivity().getIntent().getParcelableExtra("weight");
        RoleInfo roleInfo = Account.getInstance(getContext()).getRoleInfo();
        CsAlgoBuilder algoBuilder = HaierReportActivity.createAlgoBuilder(roleInfo, weight);
        ReportItemBuilder builder = new ReportItemBuilder(getContext(), weight, roleInfo, algoBuilder);

        // The picture and name come from the account's current role, not from the weighing.
        ImageLoad.setIcon(getActivity(), mRoleImage, roleInfo.getIcon_image_path(), R.mipmap.default_head_image);
        mRoleName.setText(roleInfo.getNickname());
        mWeightTime.setText(getString(R.string.HaierReport_weigh_time, weight.getWeight_time()));
        // A score stored with the weighing is kept; otherwise it is computed now.
        mScore.setText(String.valueOf(weight.getScore() > 0 ? weight.getScore() : (int) algoBuilder.getScore()));

        ReportItem axunge = builder.buildAxunge();
        ReportItem muscle = builder.buildMuscle();
        // Fat level times 3 plus muscle level gives 0 to 8, so the array needs nine entries. Fat
        // above (2) with muscle standard (1) picks entry 7.
        mBodily.setText(getResources().getStringArray(R.array.HaierReport_bodily_types)[threeLevel(axunge) * 3 + threeLevel(muscle)]);

        // Rows keep this order within each section.
        ReportItem[] items = {builder.buildWeight(), builder.buildBmi(), axunge, builder.buildAxungeWeight(), muscle,
                builder.buildMuscleWeight(), builder.buildWater(), builder.buildContainWater(), builder.buildBone(),
                builder.buildProtein(), builder.buildViscera(), builder.buildMetabolism(), builder.buildCorpulent(),
                builder.buildBodyAge(), builder.buildThin()};
        List<ReportItem> abnormal = new ArrayList<>();
        List<ReportItem> normal = new ArrayList<>();
        List<ReportItem> other = new ArrayList<>();
        // An item without a standard goes to the third section before its colour is looked at. The
        // rest split by whether their level colour is normal.
        for (ReportItem item : items) {
            if (item.standard == -1) {
                other.add(item);
            } else if (isNormal(item.color)) {
                normal.add(item);
            } else {
                abnormal.add(item);
            }
        }
        fillSection(inflater, mAbNormalHint, R.string.HaierReport_abnormal, mAbNormalIndexLayout, abnormal);
        fillSection(inflater, mNormalHint, R.string.HaierReport_normal, mNormalIndexLayout, normal);
        fillSection(inflater, mOtherHint, R.string.HaierReport_other, mOtherIndexLayout, other);
        return view;
    }

    /** An empty section is hidden along with its heading. */
    private void fillSection(LayoutInflater inflater, TextView hint, int hintRes, LinearLayout layout, List<ReportItem> items) {
        // The heading text carries the section's item count, e.g. 3 for three rows.
        hint.setText(getString(hintRes, items.size()));
        hint.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        for (ReportItem item : items) {
            layout.addView(createItemView(inflater, layout, item));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; the fields must not be used after this.
        unbinder.unbind();
    }
}
