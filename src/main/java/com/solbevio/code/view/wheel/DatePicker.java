package com.solbevio.code.view.wheel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.code.view.wheel.adapter.WheelViewAdapter;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Year, month and day wheels side by side, each followed by a unit text. Years run from 1900 to
 * this year; a date after today cannot be picked, and the day wheel follows the month length.
 * Starts at 1990-01-01.
 */
public class DatePicker extends LinearLayout implements TosAdapterView.OnItemSelectedListener {

    private static final int[] MIN = {1900, 1, 1};

    private final WheelView[] wheels = new WheelView[3];
    private final WheelViewAdapter[] adapters = new WheelViewAdapter[3];
    private final TextView[] units = new TextView[3];
    /** Picked year, month (1-12) and day. */
    private final int[] values = {1990, 1, 1};

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 3; i++) {
            adapters[i] = new WheelViewAdapter(context, MIN[i], MIN[i]);
            wheels[i] = new WheelView(context, null);
            wheels[i].setAdapter(adapters[i]);
            wheels[i].setOnItemSelectedListener(this);
            addView(wheels[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            units[i] = new TextView(context);
            units[i].setGravity(Gravity.CENTER);
            units[i].setTextColor(Color.BLACK);
            addView(units[i], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        update();
    }

    /** Caps month and day at today and at the month length, then shows the values on the wheels. */
    private void update() {
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH) + 1;
        int[] max = {year, values[0] == year ? month : 12, 0};
        values[1] = Math.min(values[1], max[1]);
        max[2] = values[0] == year && values[1] == month ? today.get(Calendar.DAY_OF_MONTH)
                : new GregorianCalendar(values[0], values[1] - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        values[2] = Math.min(values[2], max[2]);
        for (int i = 0; i < 3; i++) {
            int position = values[i] - MIN[i];
            adapters[i].setDateRanger(MIN[i], max[i]);
            wheels[i].setSelection(position);
            adapters[i].setTextColor(position, Color.BLACK, 0x64000000);
        }
    }

    public void setUnitText(String yearUnit, String monthUnit, String dayUnit) {
        units[0].setText(yearUnit);
        units[1].setText(monthUnit);
        units[2].setText(dayUnit);
    }

    /** Text size in sp of the wheel rows and the unit texts. */
    public void setTextSize(float size) {
        for (int i = 0; i < 3; i++) {
            adapters[i].setTextSize(size);
            units[i].setTextSize(size);
        }
    }

    /** The picked date as yyyy-MM-dd. */
    public String getDate() {
        return String.format(Locale.US, "%d-%02d-%02d", values[0], values[1], values[2]);
    }

    @Override
    public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
        for (int i = 0; i < 3; i++) {
            if (parent == wheels[i] && values[i] != MIN[i] + position) {
                values[i] = MIN[i] + position;
                update();
            }
        }
    }

    @Override
    public void onNothingSelected(TosAdapterView<?> parent) {
    }
}
