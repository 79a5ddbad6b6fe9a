package com.solbevio.code.view.timessquare;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One day of CalendarPickerView. Its content comes from a DayViewAdapter. It is enabled when the
 * day can be picked and selected when the day is in the picked range; the marker shows on days
 * with records.
 */
public class CalendarCellView extends FrameLayout {
    private TextView dayOfMonthTextView;
    private ImageView dataTagImageView;

    public CalendarCellView(Context context) {
        super(context);
    }

    public void setDayOfMonthTextView(TextView dayOfMonthTextView) {
        this.dayOfMonthTextView = dayOfMonthTextView;
    }

    public void setDataTagImageView(ImageView dataTagImageView) {
        this.dataTagImageView = dataTagImageView;
    }

    void bind(int dayOfMonth, boolean selectable, boolean selected, boolean hasData) {
        dayOfMonthTextView.setText(String.valueOf(dayOfMonth));
        setEnabled(selectable);
        setSelected(selected);
        dataTagImageView.setVisibility(hasData ? VISIBLE : INVISIBLE);
    }
}
