/*
 * Fills each calendar day cell: it inflates the custom day layout into the given CalendarCellView
 * and registers that layout's day-number text view and data-tag image view with the cell.
 */
package com.solbevio.btcontrol.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.timessquare.CalendarCellView;
import com.solbevio.code.view.timessquare.DayViewAdapter;

public class CalendarCellAdapter implements DayViewAdapter{
    public CalendarCellAdapter() {
    }

    @Override
    public void makeCellView(CalendarCellView parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trend_day_view_custom,null);
        TextView dayTextView = (TextView) view.findViewById(R.id.day_view);
        parent.addView(view);
        // The inflated root and the day text both copy the cell's drawable state, so selectors in
        // the layout react to the cell's states.
        view.setDuplicateParentStateEnabled(true);
        dayTextView.setDuplicateParentStateEnabled(true);
        parent.setDayOfMonthTextView(dayTextView);
        ImageView dataTag = (ImageView) view.findViewById(R.id.data_tag);
        parent.setDataTagImageView(dataTag);
    }
}
