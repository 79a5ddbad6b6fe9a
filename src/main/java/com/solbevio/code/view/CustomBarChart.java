/*
 * Configures a line chart for one white-labelled series with hidden grids and side axes,
 * horizontal scaling only, and a font scaled to screen height. setItemData plots only the positive
 * values and records how many there are out of the total. setLastItemData keeps the max, min and
 * mean of the positive values of a previous series for comparison. Only the constructor taking a
 * context and attributes applies the styling in initChart.
 */
package com.solbevio.code.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.l;
import com.github.mikephil.charting.data.m;

import java.util.ArrayList;

/**
 * 本地数据滑动图像类
 */

public class CustomBarChart extends LineChart {
	/** 周数据显示的横坐标 */
	private String[] mWeeks;

	protected String[] mMonths = new String[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Okt", "Nov", "Dec" };
	private float lastYMMax, lastYMMin;

	private int count, validCount;
	private float lasAverage;


	public CustomBarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		initChart(context);
	}

	public CustomBarChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomBarChart(Context context) {
		super(context);
	}

	// 按屏幕高度相对1280像素的比例缩放字体大小
	private int getFontSize(Context context,int textSize){
		DisplayMetrics dm;
        dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        int h = dm.heightPixels;
        // Example: a screen 1920 px high and textSize 8 give 1920·8/1280 = 12.
        int y=(int) (h*textSize/1280f);
		return y;
	}

	private void initChart(Context context) {
		setPinchZoom(false);// 禁止缩放
		setDrawGridBackground(false);
		setDescription("");
		setDrawBorders(false);
		// 允许触摸
		setTouchEnabled(true);
		// 允许拖动
		setDragEnabled(true);

		setScaleEnabled(false);
		setScaleXEnabled(true);

		// XAxis ----------------------------------
		XAxis xAxis = getXAxis();
		xAxis.b(false);
		xAxis.a(false);
		xAxis.a(XAxis.XAxisPosition.BOTTOM);

		xAxis.a(Color.WHITE);
		xAxis.a((float) getFontSize(context, 8));

		// Y轴 ----------------------------------
		YAxis yAxis = getAxisLeft();
		yAxis.b(false);// 网格线

		yAxis.a(false);// 左侧Y轴标注线是否显示
		yAxis.c(false);

		YAxis rightAxis = getAxisRight();
		rightAxis.c(false);// Y轴标注文字
		rightAxis.b(false);
		rightAxis.a(false);

		// Legend(图例) ----------------------------------
		Legend mLegend = getLegend();
		// 线样式
		mLegend.a(Legend.LegendForm.LINE);
		mLegend.b(0f); // 图例的文字大小
		invalidate();
	}

	public float getAverage() {
		// Returns 0 instead of NaN when the chart data yields NaN.
		return Float.valueOf(((l) getData()).h()).isNaN() ? 0 : ((l) getData()).h();
	}

	public float getLasAverage() {
		// lasAverage is NaN when the previous series had no positive value (0/0), reported here as
		// 0.
		return Float.valueOf(lasAverage).isNaN() ? 0 : lasAverage;
	}

	public float getLastYMMax() {
		return lastYMMax;
	}

	public float getLastYMMin() {
		return lastYMMin;
	}

	public float getYMMax() {
		return ((l) getData()).j();
	}

	public float getYMMin() {
		return ((l) getData()).i();
	}

	/** 设置折线图的数据 */
	public void setItemData(float[] values, ArrayList<String> xVals) {
		// Example: values {0, 5, 3} plot entries at x 1 and 2 only, with count 3 and validCount 2,
		// so valid() gives "2 / 3".
		clear();
		count = values.length;
		validCount = 0;
		ArrayList<Entry> mainEntries = new ArrayList<Entry>();
		ArrayList<Entry> mainEntries1 = new ArrayList<Entry>();
		for (int i = 0; i < values.length; i++) {
			if (values[i] > 0) {
				validCount++;
				mainEntries.add(new Entry(values[i], i));
			}
			mainEntries1.add(new Entry(values[i], i));
		}

		m dataSet;
		// 判断是否没有大于0的数据，若是，则使用全部数据并设置宽度为0，防止折线图显示出来
		if (mainEntries.size() == 0) {
			// Every value is plotted with zero line width and circle size, so the series is
			// present but not drawn.
			dataSet = new m(mainEntries1, "");
			dataSet.c(0f);
			dataSet.b(0f);
		} else {
			dataSet = new m(mainEntries, "");
			dataSet.c(2f);
			dataSet.b(3.5f);
		}
		dataSet.a(false);
		// 在拐点处显示数值
		dataSet.b(true);
		// 字体颜色
		dataSet.d(Color.WHITE);
		// 点的颜色
		dataSet.h(Color.WHITE);
		// 线的颜色
		dataSet.i(Color.parseColor("#129BE1"));
		setData(new l(xVals, dataSet));
		animateXY(500, 1000);
		invalidate();
	}

	/** 计算上一组数据中大于0的值的最大值、最小值和平均值 */
	public void setLastItemData(float[] values) {
		// Null or empty input leaves the previous statistics unchanged.
		if (values != null && values.length > 0) {
			float temp = values[0] > 0 ? values[0] : 0;
			float yMin = values[0];
			float yMax = values[0];
			int i = 0;
			if (values[0] > 0) {
				i = 1;
			}
			for (int j = 1; j < values.length; j++) {
				if (values[j] > 0) {
					i++;
					temp += values[j];
					// The i == 1 checks discard the non-positive values[0] seed at the first
					// positive value. Example: {0, 4, 2} gives max 4, min 2 and mean 6/2 = 3. With
					// no positive values, min and max stay values[0].
					yMin = i == 1 ? values[j] : Math.min(yMin, values[j]);
					yMax = i == 1 ? values[j] : Math.max(yMax, values[j]);
				}
			}

			lastYMMax = yMax;
			lastYMMin = yMin;

			lasAverage = temp / i;

		}
	}

	public String valid() {
		// Positive values over all values of the last setItemData call.
		return validCount + " / " + count;
	}

}
