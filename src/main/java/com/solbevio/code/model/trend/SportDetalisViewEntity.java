package com.solbevio.code.model.trend;

/**
 * One bar row of a SportTrendDetalisView: its name (a string resource id), the value drawn
 * (value1, kcal) and a second value drawn beside it for comparison (value2, 0 for none).
 */
public class SportDetalisViewEntity {
    private int nameId;
    private int value1;
    private int value2;

    public SportDetalisViewEntity(int nameId, int value1, int value2) {
        this.nameId = nameId;
        this.value1 = value1;
        this.value2 = value2;
    }

    public int getNameId() {
        return nameId;
    }

    public int getValue1() {
        return value1;
    }

    public int getValue2() {
        return value2;
    }
}
