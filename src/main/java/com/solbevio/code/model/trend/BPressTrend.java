/*
 * Adds one day's lowest and highest systolic, diastolic and heart-beat values to TrendBaseEntity
 * for the blood pressure trend. The six fields have setters only.
 */
package com.solbevio.code.model.trend;

/**
 * A day's lowest and highest systolic and diastolic pressure and heart beat.
 */
public class BPressTrend extends TrendBaseEntity {
    private double minSys;
    private double maxSys;
    private double minDia;
    private double maxDia;
    /**
     * Heart-beat range of the day, kept beside the pressure ranges.
     */
    private double minHb;
    private double maxHb;

    public void setMinSys(double minSys) {
        this.minSys = minSys;
    }

    public void setMaxSys(double maxSys) {
        this.maxSys = maxSys;
    }

    public void setMinDia(double minDia) {
        this.minDia = minDia;
    }

    public void setMaxDia(double maxDia) {
        this.maxDia = maxDia;
    }

    public void setMinHb(double minHb) {
        this.minHb = minHb;
    }

    public void setMaxHb(double maxHb) {
        this.maxHb = maxHb;
    }
}
