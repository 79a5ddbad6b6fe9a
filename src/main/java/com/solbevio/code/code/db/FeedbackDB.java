package com.solbevio.code.code.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.model.FeedbackEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of the account's feedback entries, one row per entry kept as JSON (with its
 * replies and the local reply flag). The same database holds the table of FeedbackReplyDB.
 */
public class FeedbackDB extends SQLiteOpenHelper {
    private static final String TABLE = "feedback";
    private static FeedbackDB instance;

    private FeedbackDB(Context context) {
        super(context, "feedback.db", null, 1);
    }

    public static synchronized FeedbackDB getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackDB(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, account_id INTEGER, ts INTEGER, json TEXT)");
        db.execSQL("CREATE TABLE " + FeedbackReplyDB.TABLE + " (id INTEGER, fid INTEGER, ts INTEGER, json TEXT, PRIMARY KEY (fid, id, ts))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The account's entries, newest first. */
    public ArrayList<FeedbackEntity> findAll(long accountId) {
        return query("account_id=?", String.valueOf(accountId));
    }

    /** null when the account has no entry with this id. */
    public FeedbackEntity find(long accountId, long id) {
        ArrayList<FeedbackEntity> list = query("account_id=? AND id=?", String.valueOf(accountId), String.valueOf(id));
        return list.isEmpty() ? null : list.get(0);
    }

    /** Adds the entry, or replaces the stored one with the same id. */
    public void create(FeedbackEntity entity) {
        getWritableDatabase().insertWithOnConflict(TABLE, null, values(entity), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void create(List<FeedbackEntity> entities) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (FeedbackEntity entity : entities) {
                db.insertWithOnConflict(TABLE, null, values(entity), SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Stores the changed state (such as the reply flag) of entries already kept. */
    public void modify(List<FeedbackEntity> entities) {
        for (FeedbackEntity entity : entities) {
            getWritableDatabase().update(TABLE, values(entity), "id=?", new String[]{String.valueOf(entity.getId())});
        }
    }

    private ContentValues values(FeedbackEntity entity) {
        ContentValues values = new ContentValues();
        values.put("id", entity.getId());
        values.put("account_id", entity.getAccount_id());
        values.put("ts", entity.getTs());
        values.put("json", JsonMapper.toJson(entity));
        return values;
    }

    private ArrayList<FeedbackEntity> query(String selection, String... args) {
        ArrayList<FeedbackEntity> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"json"}, selection, args, null, null, "ts DESC");
        while (cursor.moveToNext()) {
            list.add(JsonMapper.fromJson(cursor.getString(0), FeedbackEntity.class));
        }
        cursor.close();
        return list;
    }
}
