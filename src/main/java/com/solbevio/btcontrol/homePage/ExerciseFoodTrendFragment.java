/*
 * Shows a week or four-week chart of calorie intake and exercise burn with highest, average,
 * lowest and total figures, and lets the user page back and forward through time. The fields
 * startTime, endTime and dayRange hold the current window; paging, the week/month radio group and
 * reloadRange change them, then updateTimeText and loadData redraw from them. loadData fetches
 * entries for the window and feeds both the chart and the summary texts. Data is reloaded whenever
 * a local sync broadcast or an EventBus ExerciseDietEntity event arrives, both registered in
 * onCreateView and removed in onDestroy.
 */
package com.solbevio.btcontrol.homePage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.TrendUtils;
import com.solbevio.btcontrol.sportandfoot.FoodSportLogic;
import com.solbevio.btcontrol.trend.SportTrendDetalisActivity;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.FoodAndSportUtilis;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.trend.SportEntityRightXText;
import com.solbevio.code.view.TrendScrollLayout;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.code.view.trend.SportTrendView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class ExerciseFoodTrendFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, TrendScrollLayout.OnPageListener, SportTrendView.SportPointClickListener {
    private View rootView;
    private TextView timeText;
    private TrendScrollLayout trendScrollLayout;
    private SportTrendView sportTrendView;
    private RadioGroup radioGroup;
    private CustomTextView highestText;
    private CustomTextView averageText;
    private CustomTextView lowestText;
    private CustomTextView allValue;
    /**
     * Window start and end in epoch milliseconds; endTime is kept at startTime plus dayRange days
     * by the paging methods.
     */
    private long startTime;
    private long endTime;
    private FoodSportLogic dataHelper;
    /**
     * Entries from the last successful load; checkPoint indexes into this list by chart point.
     */
    private List<ExerciseDietEntity> entities;
    /**
     * Either 7 (week) or 28 (month), set by the radio group; 7 is the starting range.
     */
    private int dayRange = 7;

    private void registerSyncReceiver() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_FOODS_SYNC");
        intentFilter.addAction("ACTION_EXERCISES_SYNC");
        localBroadcastManager.registerReceiver(syncReceiver, intentFilter);
    }

    /**
     * Any food or exercise sync broadcast triggers a reload of the current window.
     */
    private BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("ACTION_FOODS_SYNC") || action.equals("ACTION_EXERCISES_SYNC")) {
                loadData();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_exercise_food_trend, container, false);
        initViews();
        EventBus eventBus = EventBus.getDefault();
        // The guard avoids registering twice when the view is created again, which EventBus would
        // reject.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        registerSyncReceiver();
        return rootView;
    }

    private void initViews() {
        dataHelper = new FoodSportLogic(getActivity());
        timeText = (TextView) rootView.findViewById(R.id.timeText);
        trendScrollLayout = (TrendScrollLayout) rootView.findViewById(R.id.trendScroolLayout);
        sportTrendView = (SportTrendView) rootView.findViewById(R.id.sportTrendView);
        sportTrendView.setShowText(true);
        sportTrendView.setOnTouchListerner();
        radioGroup = (RadioGroup) rootView.findViewById(R.id.radioRg);
        highestText = (CustomTextView) rootView.findViewById(R.id.highestText);
        averageText = (CustomTextView) rootView.findViewById(R.id.averageText);
        lowestText = (CustomTextView) rootView.findViewById(R.id.lowestText);
        allValue = (CustomTextView) rootView.findViewById(R.id.allValue);
        radioGroup.setOnCheckedChangeListener(this);
        sportTrendView.setPointClickListener(this);
        trendScrollLayout.setOnPageListener(this);
        // The range must be computed before the first load, since loadData reads startTime and
        // endTime.
        reloadRange();
        loadData();

    }

    private void updateTimeText() {

        // The shown end is the window's last day, start plus dayRange minus one days; a 7-day
        // window therefore reads from its start date to six days later. Other dayRange values
        // leave the text unchanged.
        if (dayRange == 7)
            timeText.setText(TimeUtil.parseTimes(startTime, "yyyy/MM/dd") + "~" + TimeUtil.parseTimes(addDaysToTime(startTime, dayRange - 1), "yyyy/MM/dd"));
        else if (dayRange == 28)
            timeText.setText(TimeUtil.parseTimes(startTime, "yyyy/MM/dd") + "~" + TimeUtil.parseTimes(addDaysToTime(startTime, dayRange - 1), "yyyy/MM/dd"));

    }

    private void loadData() {
        dataHelper.getDietRange(startTime, endTime, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object result) {
                // A null result leaves the chart and summaries as they were; the failure handler
                // below does likewise.
                entities = (List<ExerciseDietEntity>) result;
                if (entities != null) {
                    // The chart points are built from the window start plus the entries.
                    List<SportEntityRightXText> list = FoodAndSportUtilis.getSportRightXText(startTime, entities);
                    updateTrendView(list);
                    updateSummaryTexts(entities);
                }
            }

            @Override
            public void onFailure(String result, int resultCode) {

            }
        });

    }


    /**
     * Adds whole days in milliseconds; for example 7 days adds 7 × 86,400,000 = 604,800,000 ms,
     * and a negative count moves back.
     */
    public long addDaysToTime(long time, int dayNum) {
        return time + dayNum * 24 * 60 * 60 * 1000L;
    }

    /**
     * Zero or negative values are shown as "- -" instead of a number.
     */
    public String formatOrDash(int value) {
        if (value > 0) {
            return value + "";
        }

        return "- -";
    }

    /**
     * Resets the window to the current period, shows its dates, and sets the scroll layout's
     * invalid tag, which upPage clears again.
     */
    public void reloadRange() {
        computeDateRange();
        updateTimeText();
        trendScrollLayout.setInvalidTag(true);
    }

    public void updateTrendView(List<SportEntityRightXText> sportEntityRightXText) {
        sportTrendView.setSection(dayRange);
        // The x-axis labels depend on whether the window is a week (true) or a month (false),
        // counted from startTime.
        sportTrendView.setxText(FoodAndSportUtilis.getTrendViewText(dayRange == 7, startTime));
        sportTrendView.setRightXTexts(sportEntityRightXText);
        // The y-axis top comes from the largest value in the points, with zero as the bottom.
        sportTrendView.setTexts(FoodAndSportUtilis.getMaxYTextValue(sportEntityRightXText), 0);
        sportTrendView.invalidate();
    }

    public void computeDateRange() {
        // TrendUtils supplies a two-element list: index 0 is the start time and index 1 the end
        // time for the given day count.
        List<Long> startEndTimesForDays = TrendUtils.getStartEndTimesForDays(dayRange);
        startTime = startEndTimesForDays.get(0);
        endTime = startEndTimesForDays.get(1);
    }

    /**
     * Days with zero intake or zero burn are left out of the highest, lowest and average figures
     * but do not change the totals. Example with intake 0, 300, 500 and burn 200, 0, 100: intake
     * highest 500, lowest 300, average 800/2 = 400, total 800; burn highest 200, lowest 100,
     * average 300/2 = 150, total 300.
     */
    public void updateSummaryTexts(List<ExerciseDietEntity> entities) {
        int sumIntake = 0, sumBurn = 0;
        int daysHasIntake = 0, daysBurn = 0;
        int maxIntake = 0, maxBurn = 0;
        int minIntake = 0, minBurn = 0;
        // Seeds max and min from the first non-zero intake and burn so the minimum does not stay
        // at the starting zero; the loop stops once both are seeded.
        for (int i = 0; i < entities.size(); i++) {
            if (maxIntake == 0 && entities.get(i).getTotalIntake() != 0) {
                maxIntake = entities.get(i).getTotalIntake();
                minIntake = entities.get(i).getTotalIntake();
            }
            if (maxBurn == 0 && entities.get(i).getExCalory() != 0) {
                maxBurn = entities.get(i).getExCalory();
                minBurn = entities.get(i).getExCalory();
            }

            if (maxBurn != 0 && maxIntake != 0) {
                break;
            }
        }
        for (ExerciseDietEntity entity : entities) {
            if (entity.getTotalIntake() != 0) {
                daysHasIntake++;
            }
            if (entity.getExCalory() != 0) {
                daysBurn++;
            }
            sumIntake += entity.getTotalIntake();
            sumBurn += entity.getExCalory();
            if (entity.getTotalIntake() != 0) {
                if (maxIntake <= entity.getTotalIntake()) {
                    maxIntake = entity.getTotalIntake();
                }
                if (minIntake >= entity.getTotalIntake()) {
                    minIntake = entity.getTotalIntake();
                }
            }
            if (entity.getExCalory() != 0) {
                if (maxBurn <= entity.getExCalory()) {
                    maxBurn = entity.getExCalory();
                }
                if (minBurn >= entity.getExCalory()) {
                    minBurn = entity.getExCalory();
                }
            }
        }
        // Averages use integer division over days with a non-zero value, and are zero when no such
        // day exists.
        int daysAverageIntake = daysHasIntake != 0 ? sumIntake / daysHasIntake : 0;
        int daysAverageBurn = daysBurn != 0 ? sumBurn / daysBurn : 0;
        highestText.setText(formatOrDash(maxIntake) + "/" + formatOrDash(maxBurn));
        averageText.setText(formatOrDash(daysAverageIntake) + "/" + formatOrDash(daysAverageBurn));
        lowestText.setText(formatOrDash(minIntake) + "/" + formatOrDash(minBurn));
        allValue.setText(formatOrDash(sumIntake) + "/" + formatOrDash(sumBurn));
    }

    public void markTodayInvalid() {
        // Sets the invalid tag when the window's last day, formatted as yyyy-MM-dd, equals the
        // string from TimeUtil.getCurDate().
        if (TimeUtil.parseTimes(addDaysToTime(startTime, dayRange - 1), "yyyy-MM-dd").equals(TimeUtil.getCurDate())) {
            trendScrollLayout.setInvalidTag(true);
        }
    }

    @Override
    public void checkPoint(int pointIndex) {
        if (entities != null) {
            // The point index is used directly as a list index, so it must be within the size of
            // the loaded entries.
            ExerciseDietEntity entity = entities.get(pointIndex);
            Intent intent = new Intent(getActivity(), SportTrendDetalisActivity.class);
            intent.putExtra("currEntity", entity);
            startActivity(intent);
        }
    }

    /**
     * Delivered on the main thread, so loadData and the view updates it leads to run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exerciseDietEntityChange(ExerciseDietEntity exerciseDietEntity) {
        loadData();
    }

    @Override
    public void invalidScrolly() {
        Toast toast = Toast.makeText(getContext(), getString(R.string.invalidOperation), Toast.LENGTH_LONG);
        toast.show();
        // Reports the toast to the GrowingIO agent as well when the check passes.
        if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) toast);
        }
    }

    @Override
    public void nextPage() {
        // Moves the window forward by one full range, then keeps endTime one range after the new
        // start.
        startTime = addDaysToTime(startTime, dayRange);
        endTime = addDaysToTime(startTime, dayRange);
        // Runs before the reload so the invalid tag is set when the new window ends today.
        markTodayInvalid();
        updateTimeText();
        loadData();
    }

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        VdsAgent.onCheckedChanged(this, group, checkedId);
        // Any checked id other than the week button selects the 28-day range; both paths reset the
        // window to the current period before loading.
        if (checkedId == R.id.weekRb) {
            dayRange = 7;
            reloadRange();
            loadData();
        } else {
            dayRange = 28;
            reloadRange();
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        // Balances the registration made in onCreateView.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(syncReceiver);
    }

    @Override
    public void upPage() {
        // Moving back clears the invalid tag set for the current period.
        trendScrollLayout.setInvalidTag(false);
        // Moves the window back by one range; for a week this subtracts 604,800,000 ms from
        // startTime.
        startTime = addDaysToTime(startTime, -dayRange);
        endTime = addDaysToTime(startTime, dayRange);
        updateTimeText();
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The lifecycle overrides from here on only forward their state to the GrowingIO agent.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
