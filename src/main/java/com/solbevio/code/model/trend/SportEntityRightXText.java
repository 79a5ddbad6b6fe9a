package com.solbevio.code.model.trend;

/**
 * One day of the exercise/food trend: its position on the x axis (days after the first day shown)
 * with the calories taken in and burnt by exercise that day.
 */
public class SportEntityRightXText {
    private int position;
    private int intake;
    private int consume;

    public SportEntityRightXText(int position, int intake, int consume) {
        this.position = position;
        this.intake = intake;
        this.consume = consume;
    }

    public int getPosition() {
        return position;
    }

    public int getIntake() {
        return intake;
    }

    public int getConsume() {
        return consume;
    }
}
