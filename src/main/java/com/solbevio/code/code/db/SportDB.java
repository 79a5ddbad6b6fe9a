package com.solbevio.code.code.db;

import android.content.Context;

import com.solbevio.code.model.sport.SubmitSportEntity;

import java.util.ArrayList;

/**
 * Local store of the exercise diary entries (mtype "exercise"), ordered by their date.
 */
public class SportDB extends RecordDB<SubmitSportEntity> {
    private static SportDB instance;

    private SportDB(Context context) {
        super(context, "sport.db", SubmitSportEntity.class);
    }

    public static synchronized SportDB getInstance(Context context) {
        if (instance == null) {
            instance = new SportDB(context);
        }
        return instance;
    }

    @Override
    String timeOf(SubmitSportEntity record) {
        return record.getDate();
    }

    /** The role's entries of a day ("yyyy-MM-dd"). */
    public ArrayList<SubmitSportEntity> findBydate(long roleId, String date) {
        return findByTimePrefix(roleId, date);
    }
}
