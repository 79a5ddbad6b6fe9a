package com.solbevio.code.model;

/** A point of a line chart: its value, the index of its x tick and the y position the chart gives it. */
public class PointHelpEntity {
    private int xPosition;
    private float yValue;
    private float yYAxis;

    public PointHelpEntity(int xPosition, float yValue) {
        this.xPosition = xPosition;
        this.yValue = yValue;
    }

    public int getxPosition() {
        return xPosition;
    }

    public float getyValue() {
        return yValue;
    }

    public float getyYAxis() {
        return yYAxis;
    }

    public void setyYAxis(float yYAxis) {
        this.yYAxis = yYAxis;
    }
}
