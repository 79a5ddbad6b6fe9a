package com.solbevio.code.code.db;

import android.content.Context;

import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of the weighings (mtype "weight"), ordered by weight_time.
 */
public class WeightDataDB extends RecordDB<WeightEntity> {
    private static WeightDataDB instance;

    private WeightDataDB(Context context) {
        super(context, "weight.db", WeightEntity.class);
    }

    public static synchronized WeightDataDB getInstance(Context context) {
        if (instance == null) {
            instance = new WeightDataDB(context);
        }
        return instance;
    }

    @Override
    String timeOf(WeightEntity record) {
        return record.getWeight_time();
    }

    /** The role's latest weighing, or null. */
    public WeightEntity findLastRoleDataByRoleId(RoleInfo role) {
        return findLast(role.getId());
    }

    /** The metabolism of the role's latest weighing; 0 when there is none or it has none. */
    public float findLastMetabolism(long roleId) {
        WeightEntity last = findLast(roleId);
        return last == null ? 0 : last.getMetabolism();
    }

    /** All weighings of the role, oldest first. */
    public List<WeightEntity> findRoleData(RoleInfo role) {
        return findByTimePrefix(role.getId(), "");
    }

    /** The role's weighings of one day ("yyyy-MM-dd"), oldest first. */
    public List<WeightEntity> findDayRoleDataAllByRoleIdAndTime(RoleInfo role, String day) {
        return findByTimePrefix(role.getId(), day);
    }

    /** Removes the role's weighings with these server ids. */
    public void remove(long roleId, List<Long> ids) {
        for (Long id : ids) {
            remove(roleId, id);
        }
    }
}
