/*
 * Unmatched weighings are inserted one row each, with their account and weight_time. They are
 * listed back per account, each wrapped with its row id, and removed by that row id. Apart from
 * the autoincrement _id there is no key, so storing the same weighing twice keeps two rows.
 */
package com.solbevio.code.code.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.model.WeightTmpEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Weighings of an account that no role was matched to yet, kept as JSON until the user assigns
 * or deletes them (WeightMatchingActivity).
 */
public class WeightTmpDB extends SQLiteOpenHelper {
    private static final String TABLE = "weight_tmp";
    private static WeightTmpDB instance;

    private WeightTmpDB(Context context) {
        super(context, "weight_tmp.db", null, 1);
    }

    public static synchronized WeightTmpDB getInstance(Context context) {
        if (instance == null) {
            instance = new WeightTmpDB(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT gives each row its own _id and never reuses one; findALL hands these ids
        // out and remove deletes by them.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_id INTEGER, time TEXT, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Keeps an unmatched weighing of its account. */
    public void create(WeightEntity entity) {
        ContentValues values = new ContentValues();
        values.put("account_id", entity.getAccount_id());
        values.put("time", entity.getWeight_time());
        values.put("json", JsonMapper.toJson(entity));
        // Each call adds a new row, even for a weighing that is already kept.
        getWritableDatabase().insert(TABLE, null, values);
    }

    /** The account's unmatched weighings, newest first. */
    public ArrayList<WeightTmpEntity> findALL(long accountId) {
        ArrayList<WeightTmpEntity> list = new ArrayList<>();
        // Rows sort by the time text; fixed-width "yyyy-MM-dd HH:mm:ss" strings sort in time
        // order. For equal times, _id DESC puts the later-stored row first.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"_id", "json"}, "account_id=?",
                new String[]{String.valueOf(accountId)}, null, null, "time DESC, _id DESC");
        while (cursor.moveToNext()) {
            // The row's _id is kept beside the parsed weighing, so remove deletes exactly this row
            // even when two kept weighings have the same content.
            list.add(new WeightTmpEntity(cursor.getLong(0), JsonMapper.fromJson(cursor.getString(1), WeightEntity.class)));
        }
        cursor.close();
        return list;
    }

    /**
     * Each entity is deleted by its own statement, with no transaction; an id already gone deletes
     * nothing.
     */
    public void remove(List<WeightTmpEntity> entities) {
        for (WeightTmpEntity entity : entities) {
            getWritableDatabase().delete(TABLE, "_id=?", new String[]{String.valueOf(entity.getId())});
        }
    }
}
