package com.solbevio.code.view.timessquare;

/**
 * Builds the content of a day cell of CalendarPickerView; it must give the cell its day-number
 * TextView and its data-marker ImageView.
 */
public interface DayViewAdapter {
    void makeCellView(CalendarCellView parent);
}
