/*
 * Line chart with fixed styling that plots one series of readings, where only positive values
 * become points and their count is kept against the total. setItemData fills the chart data and
 * the left-axis range from an array. setLastItemData only computes max, min and average of a
 * second array, which the getLast… getters return. The other getters read their figures back from
 * the chart data that setItemData installed.
 */
package com.solbevio.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendForm;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.m;
import com.github.mikephil.charting.data.n;

import java.util.ArrayList;

public class CustomBarChart extends LineChart {

    private float lastAverage, lastYMin, lastYMax;
    private int positiveCount, itemCount;

    protected String[] monthNames = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug",
            "Sep", "Okt", "Nov", "Dec" };

    public CustomBarChart(Context context) {
        super(context);
    }

    public CustomBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor runs configureChart; the one- and three-argument constructors
        // leave the settings below unapplied.
        configureChart(context);
    }

    public CustomBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 用户给出的是basePx,适应于720*1280
     * 
     * @param basePx
     */

    private int scaleToScreen(Context context, int basePx) {
        DisplayMetrics metrics = new DisplayMetrics();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        wm.getDefaultDisplay().getMetrics(metrics);

        // Scales a length meant for a 1280-pixel-high screen by the real screen height, e.g. 8 on
        // a 1920-pixel-high display gives 1920 * 8 / 1280 = 12.
        return (int) (metrics.heightPixels * basePx / 1280f);
    }

    private void configureChart(Context context) {
        setPinchZoom(false);
        setDrawGridBackground(false);
        setDescription("");
        setDrawBorders(false);
        setTouchEnabled(true);
        setDragEnabled(true);

        setScaleEnabled(false);// 是否拉伸
        setScaleXEnabled(true);// 是否收缩

        XAxis xAxis = getXAxis();
        xAxis.b(false);
        xAxis.a(false);
        xAxis.a(XAxis.XAxisPosition.BOTTOM);

        xAxis.a(Color.WHITE);
        xAxis.a((float) scaleToScreen(context, 8));

        YAxis yAxis = getAxisLeft();
        yAxis.b(false);
        yAxis.a(false);
        yAxis.c(false);
        yAxis.d(false);

        YAxis rightAxis = getAxisRight();

        rightAxis.c(false);
        rightAxis.b(false);
        rightAxis.a(false);

        Legend l = getLegend();
        l.a(LegendForm.LINE);
        l.b(0f);

        invalidate();

    }

    public String getCountLabel() {
        // Gives "positive / total", e.g. "3 / 4" after setItemData with {0, 5, 3, 8}.
        return positiveCount + " / " + itemCount;
    }

    public float getAverage() {

        // A NaN from the chart data is reported as 0.
        if (Float.valueOf(((m) getData()).g()).isNaN()) {
            return 0f;
        }

        return ((m) getData()).g();
    }

    public float getLasAverage() {
        // lastAverage is NaN when setLastItemData saw no positive value (0 / 0), and 0 is returned
        // then; it is also 0 before setLastItemData has ever run.
        if (Float.valueOf(lastAverage).isNaN()) {
            return 0f;
        }
        return lastAverage;
    }

    public float getLastYMMax() {

        return lastYMax;
    }

    public float getLastYMMin() {
        return lastYMin;
    }

    public float getYMMax() {

        return ((m) getData()).i();
    }

    public float getYMMin() {

        return ((m) getData()).h();
    }

    public void setItemData(float[] dataArray, ArrayList<String> labelList) {
        t();

        // itemCount counts every value, including zero and negative ones.
        itemCount = dataArray.length;
        positiveCount = 0;

        ArrayList<Entry> yVals = new ArrayList<Entry>();
        ArrayList<Entry> dyVals = new ArrayList<Entry>();

        float min = 0, max = 0;

        for (int i = 0; i < dataArray.length; i++) {

            if (dataArray[i] > 0) {

                // min and max start at 0 and are seeded by the first positive value, so only
                // positive readings shape the range; e.g. {0, 5, 3, 8} gives min 3, max 8 and
                // positiveCount 3.
                if (min == 0) {
                    min = dataArray[i];
                }

                if (max == 0) {
                    max = dataArray[i];
                }

                positiveCount++;

                yVals.add(new Entry(dataArray[i], i));

                min = Math.min(min, dataArray[i]);
                max = Math.max(max, dataArray[i]);
            }

            // Every value, positive or not, goes into dyVals at its index; that list is used only
            // when no value is positive.
            dyVals.add(new Entry(dataArray[i], i));
        }

        YAxis yAxis = getAxisLeft();
        // The left axis gets max + 2 and min - 2, e.g. 10 and 1 for {0, 5, 3, 8}, or 2 and -2 when
        // no value is positive.
        yAxis.c(max + 2);
        yAxis.b(min - 2);

        n dataset;
        // Positive entries keep their original array index as x, so skipped readings leave holes
        // in the x positions. The fallback set passes 0f where the normal one passes 2f and 3.5f.
        if (yVals.size() != 0) {
            dataset = new n(yVals, "");
            dataset.b(2f);
            dataset.a(3.5f);

        } else {

            dataset = new n(dyVals, "");
            dataset.b(0f);
            dataset.a(0f);

        }

        dataset.a(false);
        dataset.b(true);

        dataset.d(Color.WHITE);
        dataset.g(Color.WHITE);
        dataset.h(Color.parseColor("#129BE1"));

        setData(new m(labelList, dataset));

        a(500, 1000);

        invalidate();
    }

    public void setLastItemData(float[] dataArray) {

        // Null or empty input returns early and leaves the previous last values unchanged.
        if (dataArray == null || dataArray.length <= 0) {
            return;
        }

        // The first element seeds max and min, but is added to sum and counted in i only when
        // positive; a min that is not positive gives way to the first positive reading.
        float sum = dataArray[0] > 0 ? dataArray[0] : 0;
        float max = dataArray[0];
        float min = dataArray[0];
        int i = sum > 0 ? 1 : 0;

        for (int count = 1; count < dataArray.length; count++) {

            if (dataArray[count] > 0) {

                i++;
                sum = sum + dataArray[count];
                min = min > 0 ? Math.min(min, dataArray[count]) : dataArray[count];
                max = Math.max(max, dataArray[count]);
            }
        }

        lastYMax = max;
        lastYMin = min;

        // e.g. {4, -1, 6} gives sum 10, i 2, average 5, min 4 and max 6. With no positive value, i
        // stays 0, the average is NaN, and max and min stay at the first element.
        lastAverage = sum / i;

    }

}
