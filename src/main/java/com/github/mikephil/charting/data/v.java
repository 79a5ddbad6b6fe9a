package com.github.mikephil.charting.data;

/**
 * Not an MPAndroidChart class: the project's own trend point of
 * com.solbevio.code.view.trend.SuitLines, kept at the package and name its callers import.
 * A point holds a raw value, its day and the value as shown to the user.
 */
public class v {

    private float value;
    private String date;
    private String text;

    /**
     * @param value raw value: kilograms for weight, percent for fat, muscle and water
     * @param date  day of the point, "yyyy-MM-dd" ("" for the goal line)
     * @param text  the value in the unit shown to the user
     */
    public v(float value, String date, String text) {
        this.value = value;
        this.date = date;
        this.text = text;
    }

    /** The value as shown to the user. */
    public String a() {
        return text;
    }

    /** The raw value. */
    public float b() {
        return value;
    }

    /** The day, "yyyy-MM-dd". */
    public String e() {
        return date;
    }
}
