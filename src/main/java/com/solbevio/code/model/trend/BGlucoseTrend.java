package com.solbevio.code.model.trend;

/**
 * A day's lowest and highest blood glucose.
 */
public class BGlucoseTrend extends TrendBaseEntity {
    private double minBsl;
    private double maxBsl;

    public void setMinBsl(double minBsl) {
        this.minBsl = minBsl;
    }

    public void setMaxBsl(double maxBsl) {
        this.maxBsl = maxBsl;
    }
}
