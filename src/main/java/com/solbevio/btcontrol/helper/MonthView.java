/*
 * Draws and hit-tests one month on a square grid seven cells wide. The month field always holds
 * the first of the shown month; dayAt turns a grid cell into a day number from that date's
 * weekday, and onDraw and onTouchEvent both use it with the same cell size (width / 7). Row 0 is
 * the title row, and rows 1 to 6 are the weeks.
 */
package com.solbevio.btcontrol.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A month calendar: a title row ("<", the month, ">", "x") over six weeks of days. Days with
 * records (setCheckDate, "yyyy-MM-dd") are marked; days after today can't be picked. Tapping a
 * day reports it to the date listener, "<" and ">" report the first of the new month to the month
 * listener, "x" clicks the dismiss listener.
 */
public class MonthView extends View {

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar);
    }

    /**
     * Shared by every drawText and drawCircle; its color is changed before each draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Calendar month = Calendar.getInstance();
    private List<String> checkDates = new ArrayList<>();
    private OnDateSelectedListener dateSelectedListener;
    private OnDateSelectedListener monthDateSelectListener;
    private OnClickListener dissListener;

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeping day 1 makes DAY_OF_WEEK the first weekday of the month, which dayAt needs to
        // place the days.
        month.set(Calendar.DAY_OF_MONTH, 1);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setmDateSelectedListener(OnDateSelectedListener listener) {
        dateSelectedListener = listener;
    }

    public void setmMonthDateSelectListener(OnDateSelectedListener listener) {
        monthDateSelectListener = listener;
    }

    public void setDissListener(OnClickListener listener) {
        dissListener = listener;
    }

    public void setCheckDate(List<String> checkDates) {
        this.checkDates = checkDates;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height equals width, so seven rows of width / 7 fit: the title row and six weeks.
        setMeasuredDimension(width, width);
    }

    private float cell() {
        return getWidth() / 7f;
    }

    /** The day shown in the cell, 1-based, or 0 for an empty cell. */
    private int dayAt(int row, int column) {
        // The first day is shifted right by its weekday, with Sunday in column 0. For a month
        // starting on a Wednesday (DAY_OF_WEEK 4) the offset is 3, so row 0 column 3 gives 0 + 3 -
        // 3 + 1 = 1, and column 0 gives -2, an empty cell.
        int day = row * 7 + column - (month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY) + 1;
        return day >= 1 && day <= month.getActualMaximum(Calendar.DAY_OF_MONTH) ? day : 0;
    }

    private Calendar date(int day) {
        // A clone, so the shown month stays on day 1.
        Calendar date = (Calendar) month.clone();
        date.set(Calendar.DAY_OF_MONTH, day);
        return date;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cell();
        // Lifts the baseline by about a third of the text size so the text sits near the middle of
        // the cell.
        float text = cell / 2 + paint.getTextSize() / 3;
        canvas.drawColor(Color.WHITE);
        paint.setColor(Color.DKGRAY);
        canvas.drawText("<", cell / 2, text, paint);
        canvas.drawText(String.format(Locale.US, "%tY-%<tm", month), cell * 3.5f, text, paint);
        canvas.drawText(">", cell * 5.5f, text, paint);
        canvas.drawText("x", cell * 6.5f, text, paint);
        Calendar today = Calendar.getInstance();
        for (int row = 0; row < 6; row++) {
            for (int column = 0; column < 7; column++) {
                int day = dayAt(row, column);
                if (day == 0) {
                    continue;
                }
                Calendar date = date(day);
                float x = cell * column + cell / 2;
                float y = cell * (row + 1) + text * 2 / 3;
                // "%tF" gives yyyy-MM-dd, the form setCheckDate expects; the match is an exact
                // string match.
                if (checkDates.contains(String.format(Locale.US, "%tF", date))) {
                    paint.setColor(Color.rgb(0x66, 0xBB, 0x6A));
                    // The mark is a small dot near the bottom of the cell, below the number.
                    canvas.drawCircle(x, cell * (row + 1) + cell * 0.85f, cell / 12, paint);
                }
                // Compares full instants against now, including the time of day.
                paint.setColor(date.after(today) ? Color.LTGRAY : Color.BLACK);
                canvas.drawText(String.valueOf(day), x, y, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            // Every event is consumed so the view keeps getting the touch until ACTION_UP.
            return true;
        }
        // Clamped so a touch on the right edge (x equal to the width) still lands in column 6.
        int column = Math.min(6, (int) (event.getX() / cell()));
        int row = (int) (event.getY() / cell());
        if (row == 0) {
            if (column == 0 || column == 5) {
                // Adding a month keeps day 1, which every month has, so dayAt stays correct.
                month.add(Calendar.MONTH, column == 0 ? -1 : 1);
                invalidate();
                if (monthDateSelectListener != null) {
                    // A clone, so the listener can't change the view's month.
                    monthDateSelectListener.onDateSelected((Calendar) month.clone());
                }
            } else if (column == 6 && dissListener != null) {
                dissListener.onClick(this);
            }
        } else if (row <= 6 && dayAt(row - 1, column) != 0) {
            Calendar date = date(dayAt(row - 1, column));
            // Future days are ignored, just as they are drawn grey.
            if (!date.after(Calendar.getInstance()) && dateSelectedListener != null) {
                dateSelectedListener.onDateSelected(date);
            }
        }
        return true;
    }
}
