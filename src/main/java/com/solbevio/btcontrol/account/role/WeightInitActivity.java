package com.solbevio.btcontrol.account.role;

import com.solbevio.btcontrol.app.R;

/**
 * 初始体重: the role's starting weight, picked like the weight goal.
 */
public class WeightInitActivity extends WeightGoalActivity {

    @Override
    protected String getKey() {
        return "weight_init";
    }

    @Override
    protected int getTitleRes() {
        return R.string.aboutWeightInit;
    }
}
