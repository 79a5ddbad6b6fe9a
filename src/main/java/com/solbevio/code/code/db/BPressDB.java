package com.solbevio.code.code.db;

import android.content.Context;

import com.solbevio.code.model.BPressEntity;
import com.solbevio.code.model.RoleInfo;

/**
 * Local store of the blood pressure measurements (mtype "bp"), ordered by measure_time.
 */
public class BPressDB extends RecordDB<BPressEntity> {
    private static BPressDB instance;

    private BPressDB(Context context) {
        super(context, "bpress.db", BPressEntity.class);
    }

    public static synchronized BPressDB getInstance(Context context) {
        if (instance == null) {
            instance = new BPressDB(context);
        }
        return instance;
    }

    @Override
    String timeOf(BPressEntity record) {
        return record.getMeasure_time();
    }

    /** The role's latest measurement, or null. */
    public BPressEntity findBPressLastest(RoleInfo role) {
        return findLast(role.getId());
    }

    /** The same role's measurement just before this one, or null. */
    public BPressEntity findLastBPressFor(BPressEntity entity) {
        return findBeside(entity, true);
    }

    /** The same role's measurement just after this one, or null. */
    public BPressEntity findNextBPressFor(BPressEntity entity) {
        return findBeside(entity, false);
    }
}
