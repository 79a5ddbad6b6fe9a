package com.solbevio.btcontrol.kitchenscale.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The nutrient ring of FoodAnalyzeActivity: the app's ring chart (setEntites with
 * PieChartEntity slices) under the kitchen-scale package.
 */
public class PieChart extends com.solbevio.code.view.PieChart {

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
