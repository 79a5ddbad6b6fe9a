package com.solbevio.btcontrol.account.role;

/**
 * 初始体重 in stones and pounds (weight unit 1403).
 */
public class STWeightInitActivity extends WeightInitActivity {

    @Override
    protected boolean inStones() {
        return true;
    }
}
