/*
 * Runs a birthday picker made of three number wheels for year, month and day, read through the
 * static getBirthday. onCreateView inflates the layout, stores the host activity and then calls
 * initWheels, which needs both. Each wheel reports to onItemSelected, which saves the picked text
 * in a static field and narrows the month and day ranges so that dates after today cannot be
 * chosen. The static values are shared by every instance and are reset to 2000-06-07 each time the
 * view is created.
 */
package com.solbevio.btcontrol.fragment.role;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbevio.btcontrol.activity.family.RoleAddActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.util.DateUtils;
import com.solbevio.view.adapter.NumberWheelAdapter;
import com.solbevio.view.wheel.OnWheelItemSelectedListener;
import com.solbevio.view.wheel.TosAdapterView;
import com.solbevio.view.wheel.WheelView;

import java.util.Date;

public class BirthdayFragment extends Fragment implements OnWheelItemSelectedListener {

    private View rootView;
    private BirthdayWheelHolder wheelHolder;
    private NumberWheelAdapter yearAdapter;
    private NumberWheelAdapter monthAdapter;
    private NumberWheelAdapter dayAdapter;
    /**
     * Static so that getBirthday can read the picks without an instance; they keep the last
     * selection after the view is gone.
     */
    private static String yearValue;
    private static String monthValue;
    private static String dayValue;
    private RoleAddActivity activity;

    private void initWheels() {

        final int DEFAULT_MONTH = 6;
        final int DEFAULT_DAY = 7;
        final int DEFAULT_YEARS = 2000;

        // Month and day defaults are stored zero-padded, as "06" and "07".
        yearValue = "" + DEFAULT_YEARS;
        monthValue = "0" + DEFAULT_MONTH;
        dayValue = "0" + DEFAULT_DAY;

        wheelHolder = new BirthdayWheelHolder(this);

        wheelHolder.yearWheel = (WheelView) rootView.findViewById(R.id.birthday_year);
        // Date.getYear counts from 1900, so adding 1900 gives the calendar year.
        int maxYear = new Date().getYear() + 1900;

        //初始化adapter
        yearAdapter = new NumberWheelAdapter(activity, 1900, maxYear);
        yearAdapter.setItemStyle(5);
        // Positions are offsets from the first value, so the default year 2000 selects index 100.
        setupWheel(wheelHolder.yearWheel, yearAdapter, DEFAULT_YEARS - 1900);
        wheelHolder.yearWheel.setOnItemSelectedListener(this);

        wheelHolder.monthWheel = (WheelView) rootView.findViewById(R.id.birthday_month);
        monthAdapter = new NumberWheelAdapter(activity, 1, 12);
        monthAdapter.setItemStyle(1);
        // Months start at 1, so June is index 5.
        setupWheel(wheelHolder.monthWheel, monthAdapter, DEFAULT_MONTH - 1);
        wheelHolder.monthWheel.setOnItemSelectedListener(this);

        wheelHolder.dayWheel = (WheelView) rootView.findViewById(R.id.birthday_day);

        // The day count comes from DateUtils for the first day of the default year and month.
        dayAdapter = new NumberWheelAdapter(activity, 1, DateUtils.getDaysOfMonth(yearValue + "-" + (Integer.parseInt(monthValue) < 10 ? "0" + monthValue : monthValue) + "-01"));
        dayAdapter.setItemStyle(3);
        setupWheel(wheelHolder.dayWheel, dayAdapter, DEFAULT_DAY - 1);
        wheelHolder.dayWheel.setOnItemSelectedListener(this);
    }

    /**
     * 当前生日 格式2000-01-01
     */
    public static String getBirthday() {
        // The month is padded again after parsing, so a wheel value of "6" gives "2000-06-"
        // followed by the stored day text, which is used as is.
        return yearValue + "-" + (Integer.valueOf(monthValue) < 10 ? "0" + Integer.parseInt(monthValue) : monthValue) + "-" + dayValue;
    }

    /**
     * A wheel missing from the layout is skipped here. Otherwise the wheel is selected and
     * highlighted: white for the chosen item, translucent white for the others.
     */
    private void setupWheel(WheelView view, NumberWheelAdapter adapter, int position) {
        if (view != null) {
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setAdapter(adapter);
            view.setSelection(position);
            adapter.setSelectedItem(position, Color.WHITE, Color.parseColor("#A0ffffff"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        rootView = paramLayoutInflater.inflate(R.layout.fragment_birthday, paramViewGroup, false);
        // The cast needs the host to be a RoleAddActivity. It must run before initWheels, which
        // passes the activity to each adapter.
        activity = (RoleAddActivity) getActivity();
        initWheels();
        return rootView;
    }

    @Override
    public void onNothingSelected(TosAdapterView<?> paramTosAdapterView) {
    }

    @Override
    public void onItemSelected(TosAdapterView<?> paramTosAdapterView, View paramView, int position, long paramLong) {
        // Date.getMonth is zero-based, so adding 1 gives the current month from 1 to 12.
        int year = new Date().getYear() + 1900;
        int month = new Date().getMonth() + 1;
        if (paramTosAdapterView == wheelHolder.yearWheel) {
            yearAdapter.setSelectedItem(position, Color.WHITE, Color.parseColor("#A0ffffff"));
            yearAdapter.setItemStyle(5);
            // The value is the selected view's text, so the adapter's item views must be
            // TextViews.
            yearValue = ((TextView) paramView).getText().toString();
            // If the current year is picked, the month wheel is capped at the current month; any
            // other year allows all 12.
            if (year == Integer.parseInt(yearValue)) {
                monthAdapter.setMaxValue(month);
            } else {
                monthAdapter.setMaxValue(12);
            }
            dayAdapter.setMaxValue(DateUtils.getDaysOfMonth(yearValue + "-" + (Integer.parseInt(monthValue) < 10 ? "0" + monthValue : monthValue) + "-01"));
        } else if (paramTosAdapterView == wheelHolder.monthWheel) {
            monthAdapter.setSelectedItem(position, Color.WHITE, Color.parseColor("#A0ffffff"));
            monthAdapter.setItemStyle(1);
            monthValue = ((TextView) paramView).getText().toString();

            int day = new Date().getDate();

            // If the current year and month are both picked, the day wheel stops at today's date.
            // Otherwise it gets that month's full length.
            if (year == Integer.parseInt(yearValue) && month == Integer.parseInt(monthValue)) {
                dayAdapter.setMaxValue(day);
            } else {
                dayAdapter.setMaxValue(DateUtils.getDaysOfMonth(yearValue + "-" + (Integer.parseInt(monthValue) < 10 ? "0" + monthValue : monthValue) + "-01"));
            }
        } else if (paramTosAdapterView == wheelHolder.dayWheel) {
            dayAdapter.setSelectedItem(position, Color.WHITE, Color.parseColor("#A0ffffff"));
            dayAdapter.setItemStyle(3);
            // The day text is stored unchanged and later read by getBirthday.
            dayValue = ((TextView) paramView).getText().toString();
        }
    }
}
