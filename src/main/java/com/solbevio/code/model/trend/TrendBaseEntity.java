package com.solbevio.code.model.trend;

import com.solbevio.code.code.util.TimeUtil;

/**
 * One day of a role's trend from the server: the day, the number of measurements (nums) and the
 * x position on the trend's axis.
 */
public class TrendBaseEntity {
    private long date;
    private double nums;
    private int account_id;
    private int role_id;
    private int xPosition;

    /** The day, "yyyy-MM-dd". */
    public String getDate() {
        return TimeUtil.parseTimes(date, TimeUtil.DATE);
    }

    /** The day's timestamp. */
    public void setDate(long date) {
        this.date = date;
    }

    public void setNums(double nums) {
        this.nums = nums;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public void setxPosition(int xPosition) {
        this.xPosition = xPosition;
    }
}
