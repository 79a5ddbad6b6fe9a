package com.solbevio.code.model;

/**
 * One slice of a PieChart: its size (any unit shared by all slices), its label and its colour as
 * a colour resource id.
 */
public class PieChartEntity {
    private float value;
    private String content;
    private int color;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
