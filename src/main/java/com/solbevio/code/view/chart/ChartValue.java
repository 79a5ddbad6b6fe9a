package com.solbevio.code.view.chart;

/** One value of a chart with its title and colour. */
public class ChartValue {
    private float value;
    private String title;
    private int color;

    public ChartValue(float value, String title, int color) {
        this.value = value;
        this.title = title;
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public int getColor() {
        return color;
    }
}
