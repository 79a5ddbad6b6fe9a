/*
 * Shows one day's energy use from an ExerciseDietEntity passed under the "PutBase" extra: a pie
 * chart and a list of calories per sport plus basal metabolism, and text totals. onCreate binds
 * the header views, attaches a MoreHintScrollListener tied to the more button, then calls
 * loadData. loadData has buildChartValues fill chartValues, which is sorted by descending value
 * and shared by the pie chart and SportAdapter, so the chart and the list rows come from the same
 * ordered entries.
 */
package com.solbevio.btcontrol.sportandfoot.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.ColorHelper;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;
import com.solbevio.code.view.CircleView;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.chart.ChartValue;
import com.solbevio.code.view.chart.CustomPieChart;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SportDetailActivity extends CommonActivity {

    private SportHeaderHolder headerViews;

    private ExerciseDietEntity exerciseDiet;
    /**
     * Filled once by buildChartValues: the metabolism entry plus one entry per sport, then sorted;
     * the adapter reads it by position.
     */
    private List<ChartValue> chartValues = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_sport);
        headerViews = new SportHeaderHolder();
        headerViews.moreButton = (ImageView) findViewById(R.id.detail_list_more);
        headerViews.totalConsumeText = (CustomTextView) findViewById(R.id.detail_total_consume);
        headerViews.sportList = (ListView) findViewById(R.id.detail_list);
        headerViews.pieChart = (CustomPieChart) findViewById(R.id.detail_pie_chart);
        headerViews.backButton = (ImageView) findViewById(R.id.detail_sport_back);
        headerViews.timeText = (CustomTextView) findViewById(R.id.detail_sport_time);
        headerViews.consumeText = (CustomTextView) findViewById(R.id.detail_sport_consume_value);
        headerViews.metabolismText = (CustomTextView) findViewById(R.id.detail_metabolism_consume_value);
        headerViews.headLayout = (FrameLayout) findViewById(R.id.detail_sport_head);
        headerViews.headLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        headerViews.backButton.setOnClickListener(this);
        // The scroll listener is attached before loadData, so it is in place even when no data
        // loads and the list has no adapter.
        headerViews.sportList.setOnScrollListener(new MoreHintScrollListener(headerViews.moreButton));
        loadData();
    }

    @Override
    protected void onOtherClick(View view) {
            finish();
    }

    /**
     * 加载数据,成功了就显示
     */
    private void loadData() {
        exerciseDiet = getIntent().getParcelableExtra("PutBase");
        // A missing extra or an empty sport list leaves the chart, list and all texts untouched,
        // even if a metabolism value exists.
        if (exerciseDiet == null || exerciseDiet.getSports() == null || exerciseDiet.getSports().isEmpty()) {
            return;
        }
        // The chart values must be built before setData, because the chart receives the same list
        // instance.
        buildChartValues();
        headerViews.pieChart.setData(chartValues);
        headerViews.sportList.setAdapter(new SportAdapter());
        // Concatenating with "" turns the number into a String, so setText does not read it as a
        // resource id.
        headerViews.consumeText.setText("" + exerciseDiet.getExCalory());
        headerViews.metabolismText.setText("" + exerciseDiet.getMetabolism());
        // Total is exercise calories plus metabolism, e.g. 320 + 1400 = 1720.
        headerViews.totalConsumeText.setText("" + (exerciseDiet.getExCalory() + exerciseDiet.getMetabolism()));
        headerViews.timeText.setText(TimeUtil.dateFormatChange(exerciseDiet.getMeasure_time().split(" ")[0], "yyyy-MM-dd", "yyyy/MM/dd"));
    }

    private void buildChartValues() {
        List<SubmitSportEntity> sports = exerciseDiet.getSports();
        // Colors are assigned by insertion index before sorting (0 for metabolism, i + 1 for sport
        // i), so each entry keeps its color after reordering.
        chartValues.add(new ChartValue(exerciseDiet.getMetabolism(), getString(R.string.trendMetabolismRecord), ColorHelper.getColor(0)));
        for (int i = 0; i < sports.size(); i++) {
            chartValues.add(new ChartValue(sports.get(i).getCalory(), sports.get(i).getName(), ColorHelper.getColor(i + 1)));
        }
        // Arguments are compared as (b, a) to sort in descending order, e.g. 150, 1400, 320
        // becomes 1400, 320, 150; Collections.sort is stable, so equal values keep insertion order
        // with metabolism first.
        Collections.sort(chartValues, new Comparator<ChartValue>() {
            public int compareByValueDesc(ChartValue a, ChartValue b) {
                return ((Float) b.getValue()).compareTo((Float) a.getValue());
            }

            @Override
            public int compare(ChartValue o1, ChartValue o2) {
                return compareByValueDesc(o1, o2);
            }
        });
    }

    class SportHeaderHolder {
        FrameLayout headLayout;
        ListView sportList;
        ImageView moreButton;
        ImageView backButton;
        CustomPieChart pieChart;
        CustomTextView consumeText;
        CustomTextView timeText;
        CustomTextView metabolismText;
        CustomTextView totalConsumeText;
    }


    /**
     * The fields are overwritten on every getView call and hold only the last row built.
     */
    class SportAdapter extends BaseAdapter {
        private CircleView circle;
        private CustomTextView nameText;
        private CustomTextView valueText;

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
            // A new row is inflated on every call and convertView is never reused.
            convertView = LayoutInflater.from(SportDetailActivity.this).inflate(R.layout.item_sport_detail, null);
            circle = (CircleView) convertView.findViewById(R.id.item_sport_detail_point);
            nameText = (CustomTextView) convertView.findViewById(R.id.item_sport_detail_name);
            valueText = (CustomTextView) convertView.findViewById(R.id.item_sport_detail_value);
            circle.setColor(chartValues.get(position).getColor());
            nameText.setText(chartValues.get(position).getTitle());
            // The int cast truncates, so 152.9 displays as 152 followed by the kilocalorie label.
            valueText.setText((int) chartValues.get(position).getValue() + getString(R.string.sportKilocalorie));
            return convertView;
        }
    }
}
