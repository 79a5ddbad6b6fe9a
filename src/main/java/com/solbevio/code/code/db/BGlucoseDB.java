package com.solbevio.code.code.db;

import android.content.Context;

import com.solbevio.code.model.BGlucoseEntity;
import com.solbevio.code.model.RoleInfo;

/**
 * Local store of the blood glucose measurements (mtype "bsl"), ordered by measure_time.
 */
public class BGlucoseDB extends RecordDB<BGlucoseEntity> {
    private static BGlucoseDB instance;

    private BGlucoseDB(Context context) {
        super(context, "bglucose.db", BGlucoseEntity.class);
    }

    public static synchronized BGlucoseDB getInstance(Context context) {
        if (instance == null) {
            instance = new BGlucoseDB(context);
        }
        return instance;
    }

    @Override
    String timeOf(BGlucoseEntity record) {
        return record.getMeasure_time();
    }

    /** The role's latest measurement, or null. */
    public BGlucoseEntity findBGlucoseLastest(RoleInfo role) {
        return findLast(role.getId());
    }

    /** The same role's measurement just before this one, or null. */
    public BGlucoseEntity findLastBGlucoseFor(BGlucoseEntity entity) {
        return findBeside(entity, true);
    }

    /** The same role's measurement just after this one, or null. */
    public BGlucoseEntity findNextBGlucoseFor(BGlucoseEntity entity) {
        return findBeside(entity, false);
    }
}
