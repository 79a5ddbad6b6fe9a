/*
 * Bottom dialog with year, month and day wheels that edits a date held as three number strings.
 * The constructor splits the given date with TimeUtil.getDate, and initViews builds the wheels and
 * selects the items by index. When a wheel moves, onItemSelected updates the matching string and
 * narrows the other wheels, so in the current year no later month can be picked. In the current
 * month, no later day can be picked. getSelectedDate turns the strings back into a zero-padded
 * yyyy-MM-dd value, and the OK button forwards to the dialog's clickListener.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.view.wheel.TosAdapterView;
import com.solbevio.code.view.wheel.WheelView;
import com.solbevio.code.view.wheel.adapter.WheelViewAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class DateSelectView extends BottomDialog2 implements View.OnClickListener, TosAdapterView.OnItemSelectedListener {

    Context context3;

    WheelViewAdapter yearAdapter, monthAdapter, dayAdapter;

    DateSelectViews views;

    /**
     * The selected wheel item is drawn in textColor and the rest in dimTextColor, which is the
     * same black at partial alpha.
     */
    int textColor = Color.BLACK, dimTextColor = 0x64000000;

    /**
     * Day, 1-based month and year as strings; every wheel change writes here and getSelectedDate
     * reads from here.
     */
    String day;
    String month;
    String year;

    public DateSelectView(Context context, String date) {
        super(context);
        // The array is read as day, zero-based month and year, hence the +1 that makes month
        // 1-based.
        int ymd[] = TimeUtil.getDate(date);
        context3 = context;
        day = ymd[0] + "";
        month = (ymd[1] + 1) + "";
        year = ymd[2] + "";
        initViews();
    }

    /**
     * Wheel positions are zero-based indexes, not values: the year index is the year minus 1900,
     * and the month and day indexes are the value minus 1.
     */
    private void setupWheel(WheelView wheel, WheelViewAdapter wheelAdapter, int selected) {
        wheel.setBackgroundColor(Color.TRANSPARENT);
        wheel.setAdapter(wheelAdapter);
        wheel.setSelection(selected);
        wheelAdapter.setTextColor(selected, textColor, dimTextColor);
    }

    private void initViews() {
        View view = LayoutInflater.from(context3).inflate(R.layout.item_date_select_view, null);
        views = new DateSelectViews();

        views.noButton = (ImageView) view.findViewById(R.id.date_select_button_no);
        views.okButton = (ImageView) view.findViewById(R.id.date_select_button_ok);
        views.noButton.setOnClickListener(this);
        views.okButton.setOnClickListener(this);

        views.yearWheel = (WheelView) view.findViewById(R.id.date_select_wheel_view_year);
        // The year wheel runs from 1900 to the current year, taken from the first part of
        // TimeUtil.getCurDate split on '-'.
        yearAdapter = new WheelViewAdapter(context3, 1900, Integer.parseInt(TimeUtil.getCurDate().split("-")[0]));
        yearAdapter.setGravity(Gravity.RIGHT);
        setupWheel(views.yearWheel, yearAdapter, Integer.parseInt(year) - 1900);

        views.yearWheel.setOnItemSelectedListener(this);

        views.monthWheel = (WheelView) view.findViewById(R.id.date_select_wheel_view_month);
        monthAdapter = new WheelViewAdapter(context3, 1, 12);
        monthAdapter.setGravity(Gravity.CENTER_HORIZONTAL);
        setupWheel(views.monthWheel, monthAdapter, Integer.parseInt(month) - 1);
        views.monthWheel.setOnItemSelectedListener(this);

        views.dayWheel = (WheelView) view.findViewById(R.id.date_select_wheel_view_day);
        // The day count comes from the first of the held month with the month zero-padded, so
        // month "3" builds year-03-01. The range is not capped at today here.
        dayAdapter = new WheelViewAdapter(context3, 1, TimeUtil.getDaysWithDate(year +"-"+(Integer.parseInt(month)<10?"0"+Integer.parseInt(month):month)+"-01"));
        dayAdapter.setGravity(Gravity.LEFT);
        setupWheel(views.dayWheel, dayAdapter, Integer.parseInt(day) - 1);
        views.dayWheel.setOnItemSelectedListener(this);
        setFullWidthContent(view);
    }

    /**
     * When year and month are the current ones, the day wheel is limited to today. A day already
     * later than today is pulled back to today and reselected. Any other month gets its full
     * length from TimeUtil.getDaysWithDate.
     */
    private void updateDayWheel(){
        int currentMonth = Integer.parseInt(TimeUtil.getCurDate().split("-")[1]);
        if (year.equals(TimeUtil.getCurDate().split("-")[0])&&month.equals(String.valueOf(currentMonth))) {
            int currentDay = Integer.parseInt(TimeUtil.getCurDate().split("-")[2]);
            if (Integer.parseInt(day)>currentDay){
                day = currentDay+"";
                views.dayWheel.setSelection(currentDay-1);
                dayAdapter.setTextColor(currentDay-1,textColor,dimTextColor);
            }
            dayAdapter.setDateRanger(1, currentDay);
        } else {
            dayAdapter.setDateRanger(1, TimeUtil.getDaysWithDate(year +"-"+(Integer.parseInt(month)<10?"0"+month:month)+"-01"));
        }

    }

    public String getSelectedDate() {
        // Zero-pads month and day to two digits, so month "3" and day "7" give year-03-07.
        return year + "-" + (Integer.valueOf(month) < 10 ? "0" + Integer.parseInt(month) : month) + "-" + (Integer.parseInt(day) < 10 ? "0" + day : day);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the OK button reaches clickListener; the cancel button just dismisses, and the
        // caller reads the result through getSelectedDate.
        if (v == views.okButton) {
            if (clickListener != null) {
                clickListener.onClick(views.okButton);
            }
        }
        dismiss();
    }

    @Override
    public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
        if (parent == views.yearWheel) {
            yearAdapter.setTextColor(position, textColor, dimTextColor);
            yearAdapter.setGravity(Gravity.RIGHT);
            year = yearAdapter.getItem(position).toString();
            // In the current year, months after the current one are hidden. A month at or past the
            // current one is set to the current month. The day wheel is then re-capped.
            if (year.equals(TimeUtil.getCurDate().split("-")[0])){
                int currentMonth = Integer.parseInt(TimeUtil.getCurDate().split("-")[1]);
                monthAdapter.setDateRanger(1, currentMonth);
                if (Integer.parseInt(month)>=currentMonth){
                    month = currentMonth+"";
                    views.monthWheel.setSelection(currentMonth-1);
                    monthAdapter.setTextColor(currentMonth-1,textColor, dimTextColor);
                }
                updateDayWheel();
            }else {
                monthAdapter.setDateRanger(1, 12);
                // Any other year gets all twelve months back. The day range is recomputed for the
                // held month in the newly chosen year.
                dayAdapter.setDateRanger(1, TimeUtil.getDaysWithDate(year +"-"+(Integer.parseInt(month)<10?"0"+month:month)+"-01"));
            }
        }else if (parent == views.monthWheel) {
            monthAdapter.setTextColor(position, textColor, dimTextColor);
            monthAdapter.setGravity(Gravity.CENTER_HORIZONTAL);
            // A month change can move into or out of the current month, so updateDayWheel rebuilds
            // the day range.
            month = monthAdapter.getItem(position).toString();
            updateDayWheel();
        } else if (parent == views.dayWheel) {
            dayAdapter.setTextColor(position, textColor, dimTextColor);
            dayAdapter.setGravity(Gravity.LEFT);
            day = dayAdapter.getItem(position).toString();
        }
    }

    @Override
    public void onNothingSelected(TosAdapterView<?> parent) {

    }

    /**
     * Holder for the wheels and buttons found in initViews; onClick and onItemSelected compare the
     * event source with these references.
     */
    class DateSelectViews {
        WheelView yearWheel, monthWheel, dayWheel;
        ImageView noButton, okButton;
    }
}
