package com.solbevio.code.view.wheel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Locale;

/**
 * Rows for a WheelView: the whole numbers from min to max, shown with at least two digits (7 is
 * "07"). getItem gives the number itself. The row at the selected position gets the selected
 * colour, all others the dim colour.
 */
public class WheelViewAdapter extends BaseAdapter {

    private final Context context;
    private int min;
    private int max;
    private int gravity = Gravity.CENTER;
    private int selected = -1;
    private int selectedColor = Color.BLACK;
    private int dimColor = Color.GRAY;
    private float textSize = 18;

    public WheelViewAdapter(Context context, int min, int max) {
        this.context = context;
        this.min = min;
        this.max = max;
    }

    /** Sets the range of numbers, both ends included. */
    public void setDateRanger(int min, int max) {
        this.min = min;
        this.max = max;
        notifyDataSetChanged();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        notifyDataSetChanged();
    }

    public void setTextColor(int position, int selectedColor, int dimColor) {
        this.selected = position;
        this.selectedColor = selectedColor;
        this.dimColor = dimColor;
        notifyDataSetChanged();
    }

    /** Text size in sp. */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return max - min + 1;
    }

    @Override
    public Integer getItem(int position) {
        return min + position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
            row.setPadding(2 * padding, padding, 2 * padding, padding);
        }
        row.setText(String.format(Locale.US, "%02d", getItem(position)));
        row.setTextSize(textSize);
        row.setGravity(gravity | Gravity.CENTER_VERTICAL);
        row.setTextColor(position == selected ? selectedColor : dimColor);
        return row;
    }
}
