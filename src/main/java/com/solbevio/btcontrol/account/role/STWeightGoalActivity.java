package com.solbevio.btcontrol.account.role;

/**
 * 体重目标 in stones and pounds (weight unit 1403).
 */
public class STWeightGoalActivity extends WeightGoalActivity {

    @Override
    protected boolean inStones() {
        return true;
    }
}
