/*
 * Lets the user pick a date range on a CalendarPickerView and returns it to the caller. The dates
 * that have data arrive in the "haveDatas" extra. initCalendar uses the first of them as the
 * earliest date and today as the latest. onDateClick updates the range text and enables or
 * disables the confirm button. On confirm, onOtherClick checks the selection again and returns
 * both the whole selection and its data-bearing dates as an OK result.
 */
package com.solbevio.btcontrol.trend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solbevio.btcontrol.adapter.CalendarCellAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.code.view.timessquare.CalendarPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TrendCalendarActivity extends CommonActivity implements CalendarPickerView.OnDateSelectedListener {

    public static final String className = TrendCalendarActivity.class.getSimpleName();
    private List<Date> haveDataDates;
    private CalendarPickerView calendarView;
    private CustomTextView dateText;
    private CustomTextView sureButton;

    /**
     * haveDataDates must be non-empty, because its first element sets the start of the calendar.
     * The order of the incoming list therefore decides how far back the user can go. The view then
     * scrolls to today, the end of the range.
     */
    private void initCalendar() {
        Calendar now = Calendar.getInstance();
        now.setTime(haveDataDates.get(0));
        Calendar prev = Calendar.getInstance();
        calendarView.setCustomDayView(new CalendarCellAdapter());
        calendarView.init(now.getTime(), prev.getTime(), haveDataDates).inMode(CalendarPickerView.SelectionMode.RANGE);
        calendarView.scrollToDate(prev.getTime());
        calendarView.setOnDateSelectedListener(this);
    }

    public void showDateRange(String text) {
        dateText.setText(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_trend_calendar, getResources().getColor(R.color.mainColor), getString(R.string.trendDateSelect));
        // Unchecked cast: the caller must store a serializable List of Date under this key.
        haveDataDates = (List<Date>) getIntent().getSerializableExtra("haveDatas");
        calendarView = (CalendarPickerView) findViewById(R.id.calendarView);
        dateText = (CustomTextView) findViewById(R.id.dateText);
        sureButton = (CustomTextView) findViewById(R.id.sureBto);
        initCalendar();
        sureButton.setOnClickListener(this);
    }

    @Override
    public void onDateClick(Date date) {
        List<Date> alldates = calendarView.getAllSelectedDates();
        ArrayList<Date> dates = calendarView.getHaveDataSelectedDates();

        // With one selected date the text shows an open range like "start~" and confirm stays
        // disabled. With two or more it shows "first~last" and enables confirm only if at least
        // one selected date has data.
        if (alldates.size() == 0) {
            sureButton.setEnabled(false);
            showDateRange("");
        } else if (alldates.size() == 1) {
            sureButton.setEnabled(false);
            showDateRange(TimeUtil.parseTimes(alldates.get(0).getTime(), "yyyy/MM/dd") + "~");
        } else {
            showDateRange(TimeUtil.parseTimes(alldates.get(0).getTime(), "yyyy/MM/dd") + "~"
                    + TimeUtil.parseTimes(alldates.get(alldates.size() - 1).getTime(), "yyyy/MM/dd"));
            sureButton.setEnabled(!(dates.size() == 0));
        }
    }

    @Override
    protected void onOtherClick(View v) {
        super.onOtherClick(v);
        Intent intent = new Intent();
        ArrayList<Date> dates = calendarView.getHaveDataSelectedDates();
        ArrayList<Date> allDates = calendarView.getAllSelectedDates();
        // Fewer than two dates is not a range, so a hint is shown and nothing is returned. A range
        // with no data-bearing dates gets a different hint.
        if (allDates.size() < 2) {
            showToast(R.string.trend_not_select_date_hint);
            return;
        } else {
            if (allDates.size() != 0 && dates.size() == 0) {
                showToast(R.string.trend_select_date_not_data);
                return;
            }
        }
        Bundle bundle = new Bundle();
        // The caller gets the data-bearing dates under "selectDate" and the whole selection under
        // "allSelectDate".
        bundle.putSerializable("selectDate", dates);
        bundle.putSerializable("allSelectDate", allDates);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
