package com.solbevio.code.view.timessquare;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevio.code.code.util.TimeUtil;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Scrolling list of months, one grid of day cells each (cells made by the DayViewAdapter set with
 * setCustomDayView before init). Days from init's first to its last date can be picked: the first
 * tap starts a range, a tap on a later day closes it, any other tap starts a new range. Selected
 * dates are midnights of the days.
 */
public class CalendarPickerView extends ListView {

    /** Only ranges are picked. */
    public enum SelectionMode {
        RANGE
    }

    /** Told of every tap on a pickable day. */
    public interface OnDateSelectedListener {
        void onDateClick(Date date);
    }

    public class FluentInitializer {
        /** Starts the given mode with an empty selection. */
        public FluentInitializer inMode(SelectionMode mode) {
            selectedDates.clear();
            adapter.notifyDataSetChanged();
            return this;
        }
    }

    private final List<Calendar> months = new ArrayList<>();
    private final ArrayList<Date> selectedDates = new ArrayList<>();
    private List<Date> haveDataDates;
    private Date minDate, maxDate;
    private DayViewAdapter dayViewAdapter;
    private OnDateSelectedListener listener;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return months.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return monthView(months.get(position));
        }
    };

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
    }

    public void setCustomDayView(DayViewAdapter dayViewAdapter) {
        this.dayViewAdapter = dayViewAdapter;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the months from minDate's to maxDate's; their days (both included) can be picked.
     * haveDataDates are midnights of the days that get the data marker.
     */
    public FluentInitializer init(Date minDate, Date maxDate, List<Date> haveDataDates) {
        this.minDate = dayOf(minDate);
        this.maxDate = dayOf(maxDate);
        this.haveDataDates = haveDataDates;
        selectedDates.clear();
        months.clear();
        Calendar month = Calendar.getInstance();
        month.setTime(this.minDate);
        month.set(Calendar.DAY_OF_MONTH, 1);
        while (!month.getTime().after(this.maxDate)) {
            months.add((Calendar) month.clone());
            month.add(Calendar.MONTH, 1);
        }
        setAdapter(adapter);
        return new FluentInitializer();
    }

    private static Date dayOf(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTime();
    }

    /** Scrolls to the month of date. */
    public void scrollToDate(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        for (int i = 0; i < months.size(); i++) {
            if (months.get(i).get(Calendar.YEAR) == day.get(Calendar.YEAR)
                    && months.get(i).get(Calendar.MONTH) == day.get(Calendar.MONTH)) {
                setSelection(i);
            }
        }
    }

    /** Every day of the picked range, in order. */
    public ArrayList<Date> getAllSelectedDates() {
        return new ArrayList<>(selectedDates);
    }

    /** The days of the picked range that have data, in order. */
    public ArrayList<Date> getHaveDataSelectedDates() {
        ArrayList<Date> dates = new ArrayList<>();
        for (Date date : selectedDates) {
            if (haveDataDates.contains(date)) {
                dates.add(date);
            }
        }
        return dates;
    }

    private void onDayClick(Date date) {
        if (selectedDates.size() == 1 && date.after(selectedDates.get(0))) {
            Calendar day = Calendar.getInstance();
            day.setTime(selectedDates.get(0));
            day.add(Calendar.DATE, 1);
            while (!day.getTime().after(date)) {
                selectedDates.add(day.getTime());
                day.add(Calendar.DATE, 1);
            }
        } else {
            selectedDates.clear();
            selectedDates.add(date);
        }
        adapter.notifyDataSetChanged();
        listener.onDateClick(date);
    }

    /** Title, weekday names and a row of seven cells per week; days of other months stay empty. */
    private View monthView(Calendar month) {
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(TimeUtil.parseTimes(month.getTimeInMillis(), "yyyy/MM"));
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, (int) (12 * density), 0, (int) (8 * density));
        view.addView(title);

        Calendar day = (Calendar) month.clone();
        day.add(Calendar.DATE, -((day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7));
        String[] weekdays = DateFormatSymbols.getInstance().getShortWeekdays();
        LinearLayout header = new LinearLayout(context);
        for (int i = 0; i < 7; i++) {
            TextView name = new TextView(context);
            name.setText(weekdays[(day.getFirstDayOfWeek() - 1 + i) % 7 + 1]);
            name.setGravity(Gravity.CENTER);
            header.addView(name, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        view.addView(header);

        int monthIndex = month.get(Calendar.MONTH);
        do {
            LinearLayout row = new LinearLayout(context);
            for (int i = 0; i < 7; i++) {
                CalendarCellView cell = new CalendarCellView(context);
                row.addView(cell, new LinearLayout.LayoutParams(0, (int) (48 * density), 1));
                if (day.get(Calendar.MONTH) == monthIndex) {
                    dayViewAdapter.makeCellView(cell);
                    final Date date = day.getTime();
                    cell.bind(day.get(Calendar.DAY_OF_MONTH), !date.before(minDate) && !date.after(maxDate),
                            selectedDates.contains(date), haveDataDates.contains(date));
                    cell.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onDayClick(date);
                        }
                    });
                }
                day.add(Calendar.DATE, 1);
            }
            view.addView(row);
        } while (day.get(Calendar.MONTH) == monthIndex);
        return view;
    }
}
