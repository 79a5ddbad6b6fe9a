/*
 * Shows the user's scale readings as a trend line, with highest and lowest values, a date range
 * and a year label. Readings come from WeightTrendLogic into weightEntities. updateChart filters
 * and converts them with WeightTrendTypeUtils for the metric picked in the radio group and feeds
 * them to the SuitLines chart. The chart calls back into checkIndex when a point is tapped and
 * into requestLeftEdge when its visible index range changes. The calendar button opens
 * TrendCalendarActivity with request code 100, and its result narrows the chart's section. Local
 * broadcasts about synced, deleted or added readings rebuild everything through reloadWeights.
 */
package com.solbevio.btcontrol.homePage;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.trend.TrendCalendarActivity;
import com.solbevio.btcontrol.trend.WeightTrendLogic;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.code.util.TrendUnitComparable;
import com.solbevio.code.code.util.WeightTrendTypeUtils;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.code.view.trend.SuitLines;
import com.github.mikephil.charting.data.v;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 首页 体重趋势页面
 */
@Instrumented
public class WeightTrendFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, SuitLines.CheckPointImp, SuitLines.GetEdgeImp {
    private View rootView;
    private CustomTextView minValueView;
    private CustomTextView maxValueView;
    private TextView minUnitView;
    private TextView maxUnitView;
    private CustomTextView calendarButton;//日历选择器
    private CustomTextView yearView;//年份
    private SuitLines trendView;//线图
    private RadioGroup radioGroup;//切换栏
    private WeightTrendLogic loader;//数据加载
    private TextView noDataView;//没数据文本
    /**
     * Derived from trendEntities in updateChart. It is null until the first chart update, and
     * requestLeftEdge indexes it with the same indices it uses for trendEntities.
     */
    private ArrayList<Date> haveDates;// 有数据日期
    private com.solbevio.btcontrol.dialog.TrendDetailDialog detailDialog;//详情
    /**
     * Changed only in onCheckedChanged. It selects the filter, the unit label and whether a goal
     * line is drawn.
     */
    private String weightType = "weight";// weight   fat  muscle  water
    /**
     * Holds the readings last returned by the loader. reloadWeights clears and refills it in
     * place, so the list made in initViews is kept.
     */
    private List<WeightEntity> weightEntities;// 秤数据源
    private List<v> trendEntities;//活动线图数据源

    /**
     * Registers syncReceiver with the local broadcast manager for the four data-change actions;
     * onDestroy unregisters it.
     */
    private void registerSyncReceiver() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("ACTION_WEIGHTS_SYNC");//同步完成后
        mFilter.addAction("ACTION_DELETE_WEIGHT");//删除体重数据后
        mFilter.addAction("ACTION_HAND_ADD_WEIGHT");//手动添加体重数据后
        mFilter.addAction("ACTION_BLUETOOTH_ADD_WEIGHT");//蓝牙添加体重数据后
        broadcastManager.registerReceiver(syncReceiver, mFilter);

    }

    private BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any of the four actions rebuilds the chart from the loader, so every kind of change
            // is handled the same way.
            if (action.equals("ACTION_WEIGHTS_SYNC") || action.equals("ACTION_DELETE_WEIGHT")
                    || action.equals("ACTION_HAND_ADD_WEIGHT") || action.equals("ACTION_BLUETOOTH_ADD_WEIGHT")) {
                reloadWeights();
            }
        }
    };

    private void initViews() {
        weightEntities = new ArrayList<>();
        // The loader must exist before reloadWeights runs, because the delayed runnable below
        // calls it.
        loader = new WeightTrendLogic(getActivity());
        maxValueView = rootView.findViewById(R.id.maxValue);
        minValueView = rootView.findViewById(R.id.minValue);
        maxUnitView = rootView.findViewById(R.id.maxUnit);
        minUnitView = rootView.findViewById(R.id.minUnit);
        trendView = rootView.findViewById(R.id.trendView);
        calendarButton = rootView.findViewById(R.id.calendarBto);
        yearView = rootView.findViewById(R.id.trendYear);
        noDataView = rootView.findViewById(R.id.noDataText);
        radioGroup = rootView.findViewById(R.id.radioRg);
        calendarButton.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        trendView.setEdgeImp(this);
        trendView.setPointImp(this);

        //延时主线程获取数据
        new Handler().postDelayed(new Runnable() {
            public void run() {
                reloadWeights();
            }
        }, 100);
    }

    //重新载入体重数据
    private void reloadWeights() {
        // Clearing first makes readings removed elsewhere disappear, instead of being merged with
        // the old list.
        weightEntities.clear();
        weightEntities.addAll(loader.getWeightList(getActivity()));
        updateChart();
    }

    //切换类型或者修改某条数据后需收到刷新
    public void updateChart() {
        //将原始体重数据按照类型转换
        List<WeightEntity> objs = WeightTrendTypeUtils.getWeightFormType(weightType, weightEntities);
        //将体重数据转换出显示数据
        trendEntities = WeightTrendTypeUtils.getTrendEnityByWeightEntity(getActivity(), weightType, objs);
        haveDates = WeightTrendTypeUtils.getHaveDates(trendEntities);
        // Emptiness is judged on the converted list for the current weightType, not on
        // weightEntities.
        if (trendEntities.size() == 0) {
            showEmpty();
        } else {
            yearView.setVisibility(View.VISIBLE);
            trendView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            calendarButton.setEnabled(true);
            // Only the weight metric gets a goal line. It wraps the account's weight goal together
            // with that goal converted by StandardUtil; the other metrics clear the goal with
            // null.
            if (weightType == "weight") {
                float weight_goal = Account.getInstance(getActivity()).getRoleInfo().getWeight_goal();
                trendView.setGoalUnit(new v(weight_goal, "", StandardUtil.getWeightExchangeValueforVer2(getActivity(), weight_goal, "", (byte) 1)));
            } else {
                trendView.setGoalUnit(null);
            }
            // Later callbacks from the chart, checkIndex and requestLeftEdge, index into
            // trendEntities as assigned above.
            trendView.feedWithAnim(trendEntities, weightType);
        }

    }

    //点击线图圆点详情显示
    public void showDetail(v info) {
        // Dismissing the previous dialog keeps at most one detail dialog on screen when points are
        // tapped quickly one after another.
        if (detailDialog != null && detailDialog.isShowing()) {
            detailDialog.dismiss();
        }
        detailDialog = new com.solbevio.btcontrol.dialog.TrendDetailDialog(getActivity(), info, weightType);
        com.solbevio.btcontrol.dialog.TrendDetailDialog dialog = detailDialog;
        dialog.show();
        // GrowingIO instrumentation of the show() call
        boolean tracked = false;
        if (VdsAgent.isRightClass("com/solbevio/btcontrol/dialog/TrendDetalisDialog", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/solbevio/btcontrol/dialog/TrendDetalisDialog", "show", "()V",
                "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/solbevio/btcontrol/dialog/TrendDetalisDialog", "show", "()V",
                "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/solbevio/btcontrol/dialog/TrendDetalisDialog", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
        }
    }

    //显示最大值 最小值
    public void showExtremes(v maxUnitValue, v minUnitValue) {
        // Both unit labels are rebuilt from getUnitLabel, so they follow the current weightType.
        maxValueView.setText("" + maxUnitValue.a());
        minValueView.setText("" + minUnitValue.a());
        maxUnitView.setText(getString(R.string.trend_highest) + "(" + getUnitLabel() + ")");
        minUnitView.setText(getString(R.string.trend_lowest) + "(" + getUnitLabel() + ")");
    }

    //显示日期范围
    public void showDateRange(Date start, Date end) {
        calendarButton.setVisibility(View.VISIBLE);
        yearView.setVisibility(View.VISIBLE);
        String date;
        // Equal start and end give a single yyyy/MM/dd date; otherwise the two dates are joined
        // with a tilde. The year label always comes from start, so a range that crosses a year
        // shows only the first year.
        if (start.equals(end)) {
            date = TimeUtil.parseTimes(start.getTime(), "yyyy/MM/dd");
        } else {
            date = TimeUtil.parseTimes(start.getTime(), "yyyy/MM/dd") + "~" + TimeUtil.parseTimes(end.getTime(), "yyyy/MM/dd");
        }
        calendarButton.setText(date);
        yearView.setText(TimeUtil.parseTimes(start.getTime(), "yyyy年"));
    }

    //显示空
    public void showEmpty() {
        maxValueView.setText("- -");
        minValueView.setText("- -");
        maxUnitView.setText(getString(R.string.trend_highest) + "(" + getUnitLabel() + ")");
        minUnitView.setText(getString(R.string.trend_lowest) + "(" + getUnitLabel() + ")");
        // With no data, the button shows a placeholder range ending at the current date and is
        // disabled. The chart is made INVISIBLE, so it keeps its layout space.
        calendarButton.setText(TimeUtil.getDateForSubDay(+5, -7, TimeUtil.getCurDate(), "yyyy/MM/dd") + "~" + TimeUtil.getCurDate("yyyy/MM/dd"));
        calendarButton.setEnabled(false);
        yearView.setVisibility(View.INVISIBLE);
        trendView.setVisibility(View.INVISIBLE);
        noDataView.setVisibility(View.VISIBLE);
    }

    //获取单位
    public String getUnitLabel() {
        String unit;
        // Every other type (fat, muscle, water) is shown in percent.
        if (weightType == "weight") {
            unit = StandardUtil.getWeightExchangeUnit(getActivity());
        } else {
            unit = "%";
        }
        return unit;
    }

    @Override
    public void checkIndex(int i) {
        // i is taken as a position in trendEntities as last assigned by updateChart.
        v info = trendEntities.get(i);
        showDetail(info);
    }

    /**
     * Set when a calendar result arrives so that the next requestLeftEdge keeps the calendar's
     * range label instead of overwriting it; that call resets the flag.
     */
    boolean calendarPicked = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the one used in onClick. A cancelled result or any other code
        // leaves the chart unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {//日历
            calendarPicked = true;
            ArrayList<Date> dates = (ArrayList<Date>) data.getSerializableExtra("selectDate");
            ArrayList<Date> allDates = (ArrayList<Date>) data.getSerializableExtra("allSelectDate");
            // The label spans the whole allSelectDate list. The chart section uses the first and
            // last entries of selectDate looked up in haveDates, and a date missing from haveDates
            // gives an index of -1.
            showDateRange(allDates.get(0), allDates.get(allDates.size() - 1));
            trendView.setDateSection(haveDates.indexOf(dates.get(0)), haveDates.indexOf(dates.get(dates.size() - 1)));
        }

    }

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        // The change is reported to VdsAgent before weightType is set. An id outside the four
        // buttons keeps the previous type but still redraws.
        VdsAgent.onCheckedChanged(this, radioGroup, i);
        if (i == R.id.weightRb) {
            weightType = "weight";
        } else if (i == R.id.fatRb) {
            weightType = "fat";
        } else if (i == R.id.muscleRb) {
            weightType = "muscle";
        } else if (i == R.id.waterRb) {
            weightType = "water";
        }
        updateChart();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // haveDates is null until the first updateChart, so a tap before the delayed load opens
        // nothing.
        if (view.getId() == R.id.calendarBto && haveDates != null) {
            Intent intent = new Intent(getActivity(), TrendCalendarActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("haveDatas", haveDates);
            intent.putExtras(bundle);
            intent.putExtras(intent);
            // Request code 100 routes the calendar's result to onActivityResult.
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // initViews needs rootView set. registerSyncReceiver runs afterwards, so a broadcast
        // reaches reloadWeights only once loader and weightEntities exist.
        rootView = inflater.inflate(R.layout.fragment_weight_trend, container, false);
        initViews();
        registerSyncReceiver();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in onCreateView, so broadcasts no longer call into this
        // fragment.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(syncReceiver);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Besides calling super, these lifecycle overrides only forward state to VdsAgent;
        // onResume reports before super, and onPause reports after it.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
    }

    @Override
    public void requestLeftEdge(int[] indexs) {
        // After a calendar pick, onActivityResult has already set the range label, so this call
        // skips it once and clears the flag. Otherwise the label follows the chart's edge indices.
        if (calendarPicked) {
            calendarPicked = !calendarPicked;
        } else {
            showDateRange(haveDates.get(indexs[0]), haveDates.get(indexs[1]));
        }

        //为最大值和最小值从新排序
        List<v> copy = new ArrayList<>(trendEntities.subList(indexs[0], indexs[1] + 1));
        Collections.sort(copy, new TrendUnitComparable());
        // After sorting with TrendUnitComparable, the first element is shown as the highest and
        // the last as the lowest.
        showExtremes(copy.get(0), copy.get(copy.size() - 1));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
