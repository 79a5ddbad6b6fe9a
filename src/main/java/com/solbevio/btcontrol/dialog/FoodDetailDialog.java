/*
 * Dialog that shows one food's intake, goal and remainder, and breaks the food down by
 * microelement in a pie chart and a matching list. Call showFood after construction. It fills the
 * texts, builds chartValues from the FoodDetail's list and installs the list adapter, which reads
 * the same chartValues and the food's unit. Amounts pass through formatAmount. Below one, it keeps
 * digits up to the first nonzero one; otherwise it keeps one decimal place. Clicking the close
 * button or the outer container dismisses the dialog.
 */
package com.solbevio.btcontrol.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.sportandfoot.detail.MoreHintScrollListener;
import com.solbevio.btcontrol.sportandfoot.help.FoodDetail;
import com.solbevio.code.code.business.ColorHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.model.sport.BiteUnit;
import com.solbevio.code.model.sport.FoodMicroelementEntity;
import com.solbevio.code.view.CircleView;
import com.solbevio.code.view.chart.ChartValue;
import com.solbevio.code.view.chart.CustomPieChart;
import com.solbevio.code.view.dialog.BaseDialog;
import com.solbevio.code.view.text.CustomTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FoodDetailDialog extends BaseDialog implements View.OnClickListener {

    DetailViews views;
    FoodDetail food;
    /**
     * Shared by the pie chart and FoodDetailAdapter, so both show entries in the same sorted order
     * and colors; each showFood clears and refills it.
     */
    List<ChartValue> chartValues = new ArrayList<>();

    public FoodDetailDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.item_detail_food_dialog, null);
        addView(view);
        views = new DetailViews();
        views.container = (FrameLayout) view.findViewById(R.id.item_detail_dialog_ll);
        views.moreButton = (ImageView) view.findViewById(R.id.detail_dialog_list_more);

        views.nameText = (CustomTextView) view.findViewById(R.id.item_detail_dialog_name);

        views.closeButton = (ImageView) view.findViewById(R.id.item_detail_dialog_cancel);

        views.intakeUnitText = (CustomTextView) view.findViewById(R.id.item_detail_dialog_intake_unit);
        views.goalUnitText = (CustomTextView) view.findViewById(R.id.item_detail_dialog_goal_unit);
        views.overplusUnitText = (CustomTextView) view.findViewById(R.id.item_detail_dialog_overplus_unit);

        views.intakeText = (CustomTextView) view.findViewById(R.id.item_detail_dialog_intake);
        views.goalText = (CustomTextView) view.findViewById(R.id.item_detail_dialog_goal);
        views.overplusText = (CustomTextView) view.findViewById(R.id.item_detail_dialog_overplus);

        views.listView = (ListView) view.findViewById(R.id.item_detail_dialog_list);
        views.pieChart = (CustomPieChart) view.findViewById(R.id.item_detail_dialog_chart);

        views.listView.setOnScrollListener(new MoreHintScrollListener(views.moreButton));
        views.closeButton.setOnClickListener(this);
        // A click on the container closes the dialog just like the close button, since both route
        // to onClick.
        views.container.setOnClickListener(this);
    }

    /**
     * Values whose text starts with "0" are cut after the first nonzero digit, so 0.0234 becomes
     * 0.02. A value such as 0.0, with no such digit, is returned as is. Other values are rounded
     * to one decimal, so 12.345 gives 12.3 and -3.46 gives -3.5.
     */
    private float formatAmount(float f) {
        String text = f + "";
        if (text.startsWith("0")) {
            char[] cs = text.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                if (cs[i] != '.' && cs[i] != '0') {
                    text = text.substring(0, i + 1);
                    return Float.valueOf(text);
                }
            }
        } else {
            return (float) ((Math.round(f * 10)) * 1.0f / 10 * 1.0f);
        }
        return f;
    }

    /**
     * Builds a title of name, comma, quantity and unit, so name Protein, quantity 3.5 and unit g
     * give "Protein,3.5g". Units other than "g" and "ml" are parsed as JSON into a BiteUnit, and
     * its unit text is appended.
     */
    private String describeElement(FoodMicroelementEntity foodMicroelementEntity) {
        StringBuilder sb = new StringBuilder();
        sb.append(foodMicroelementEntity.getName() + ",");
        sb.append(foodMicroelementEntity.getQuantity());
        if (foodMicroelementEntity.getUnit().equals("g")) {
            sb.append(foodMicroelementEntity.getUnit());
        } else if (foodMicroelementEntity.getUnit().equals("ml")) {
            sb.append(foodMicroelementEntity.getUnit());
        } else {

            BiteUnit biteUnit = JsonMapper.fromJson(foodMicroelementEntity.getUnit(), BiteUnit.class);
            sb.append(biteUnit.getUnit());
        }
        return sb.toString();
    }

    private void setupListAdapter() {
        views.listView.setAdapter(new FoodDetailAdapter());
    }

    private void bindChart() {
        buildChartValues();
        // A hole radius of 0 draws a full pie.
        views.pieChart.setHoleRadius(0);
        views.pieChart.setData(chartValues);
    }

    private void buildChartValues() {
        List<FoodMicroelementEntity> microelements=food.getList();
        chartValues.clear();
        for (int i = 0; i < microelements.size(); i++) {
            // Each value is food.getTotal for the element. Its color comes from the element's
            // index in the food's list and is fixed before sorting, so the color stays with the
            // element.
            chartValues.add(new ChartValue(food.getTotal(microelements.get(i)), describeElement(microelements.get(i)), ColorHelper.getColor(i)));
        }
        // Comparing rhs to lhs puts the largest value first.
        Collections.sort(chartValues, new Comparator<ChartValue>() {
            @Override
            public int compare(ChartValue lhs, ChartValue rhs) {
                return Float.valueOf(rhs.getValue()).compareTo(Float.valueOf(lhs.getValue()));
            }
        });
    }

    public void setContentPadding( int start, int top, int end, int bottom) {
        views.container.setPadding(start,top,end,bottom);
    }

    public void showFood(FoodDetail food) {
        this.food = food;
        String name = food.getName();
        String unit = food.getUnit();
        views.nameText.setText(String.format("%s数据分析", name));
        views.intakeUnitText.setText(String.format("今日摄入(%s)", unit));
        views.goalUnitText.setText(String.format("目标(%s)", unit));
        views.overplusUnitText.setText(String.format("剩余(%s)", unit));
        views.intakeText.setText(formatAmount(food.getIntake())+"");
        views.goalText.setText(formatAmount(food.getGoal())+"");
        // The remainder is goal minus intake and turns red once negative, so goal 2000 and intake
        // 2300 show -300 in red.
        float overplus=food.getGoal() - food.getIntake();
        if (overplus<0){
            views.overplusText.setTextColor(Color.RED);
        }else {
            views.overplusText.setTextColor(context.getResources().getColor(R.color.black));
        }
        views.overplusText.setText(formatAmount(overplus)+"");
        // food must already be set here, because the chart and the adapter's rows read it.
        bindChart();
        setupListAdapter();
    }

    @Override
    public void dismiss() {
        // dialog comes from BaseDialog; dismiss and showDialog do nothing while it is null.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        dialog.dismiss();
    }

    @Override
    public void showDialog() {
        if (dialog != null) {
            dialog.show();
            if (VdsAgent.isRightClass("android/app/Dialog", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) dialog);
            }
        }
    }

    /**
     * Lists chartValues in chart order, each row with a colored dot, the element title, and the
     * formatted value followed by the food's unit.
     */
    class FoodDetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return chartValues.size();
        }

        @Override
        public Object getItem(int position) {
            return chartValues.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and pointView, nameView and valueView are
            // reassigned each time to the row just built.
            View view = LayoutInflater.from(context).inflate(R.layout.item_sport_detail, null);
            pointView = (CircleView) view.findViewById(R.id.item_sport_detail_point);
            nameView = (CustomTextView) view.findViewById(R.id.item_sport_detail_name);
            valueView = (CustomTextView) view.findViewById(R.id.item_sport_detail_value);
            pointView.setColor(chartValues.get(position).getColor());
            nameView.setText(chartValues.get(position).getTitle());
            valueView.setText(formatAmount(chartValues.get(position).getValue()) + food.getUnit());
            return view;
        }

        private CircleView pointView;
        private CustomTextView nameView, valueView;
    }

    class DetailViews {
        ImageView closeButton;
        ImageView moreButton;

        CustomTextView nameText;

        CustomTextView intakeText, goalText, overplusText;
        CustomTextView intakeUnitText, goalUnitText, overplusUnitText;

        ListView listView;

        CustomPieChart pieChart;

        FrameLayout container;
    }
}
