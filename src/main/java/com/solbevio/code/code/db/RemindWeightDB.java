package com.solbevio.code.code.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.model.RemindeWeightTimeInfo;

import java.util.ArrayList;

/**
 * Local store of the weighing reminders of each account, one row per reminder kept as JSON. Rows
 * keep the order they were first stored in (morning, noon, night as the server sends them).
 */
public class RemindWeightDB extends SQLiteOpenHelper {
    private static final String TABLE = "remind_weight";
    private static RemindWeightDB instance;

    private RemindWeightDB(Context context) {
        super(context, "remind.db", null, 1);
    }

    public static synchronized RemindWeightDB getInstance(Context context) {
        if (instance == null) {
            instance = new RemindWeightDB(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER, account_id INTEGER, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<RemindeWeightTimeInfo> findWeightRemindAllByAccountId(int accountId) {
        return query("account_id=?", String.valueOf(accountId));
    }

    /** null when no reminder has this id. */
    public RemindeWeightTimeInfo findWeightRemindById(int id) {
        ArrayList<RemindeWeightTimeInfo> list = query("id=?", String.valueOf(id));
        return list.isEmpty() ? null : list.get(0);
    }

    /** Updates the account's reminder with the same id, or adds it at the end. */
    public void modifyWeightRemind(RemindeWeightTimeInfo info) {
        ContentValues values = new ContentValues();
        values.put("id", info.getId());
        values.put("account_id", info.getAccount_id());
        values.put("json", JsonMapper.toJson(info));
        if (getWritableDatabase().update(TABLE, values, "id=? AND account_id=?",
                new String[]{String.valueOf(info.getId()), String.valueOf(info.getAccount_id())}) == 0) {
            getWritableDatabase().insert(TABLE, null, values);
        }
    }

    private ArrayList<RemindeWeightTimeInfo> query(String selection, String... args) {
        ArrayList<RemindeWeightTimeInfo> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"json"}, selection, args, null, null, "rowid");
        while (cursor.moveToNext()) {
            list.add(JsonMapper.fromJson(cursor.getString(0), RemindeWeightTimeInfo.class));
        }
        cursor.close();
        return list;
    }
}
