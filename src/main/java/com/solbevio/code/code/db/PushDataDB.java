package com.solbevio.code.code.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.model.PushInfo;

import java.util.ArrayList;

/**
 * Local copy of the fetched articles, one row per article kept as JSON (with the local like,
 * comment and favourite changes), found again by category, time, company and sex.
 */
public class PushDataDB extends SQLiteOpenHelper {
    private static final String TABLE = "push";
    private static PushDataDB instance;

    private PushDataDB(Context context) {
        super(context, "push.db", null, 1);
    }

    public static synchronized PushDataDB getInstance(Context context) {
        if (instance == null) {
            instance = new PushDataDB(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, categories INTEGER, ts INTEGER, company_id INTEGER, sex TEXT, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Adds the article, or replaces the stored one with the same id. */
    public void create(PushInfo push) {
        getWritableDatabase().insertWithOnConflict(TABLE, null, values(push), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Stores the changed counts and favourite flag of an article already kept. */
    public void modifyPushInfo(PushInfo push) {
        getWritableDatabase().update(TABLE, values(push), "id=?", new String[]{String.valueOf(push.getId())});
    }

    /** null when no article with this id is kept. */
    public PushInfo findPushInfo(int id) {
        ArrayList<PushInfo> list = query("id=?", null, String.valueOf(id));
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * At most limit articles older than ts, newest first, of the category (any category when
     * cateId is negative) fetched for this company and sex.
     */
    public ArrayList<PushInfo> findPushInfo(int cateId, long ts, int limit, int companyId, String sex) {
        if (cateId < 0) {
            return query("ts<? AND company_id=? AND sex=?", String.valueOf(limit), String.valueOf(ts), String.valueOf(companyId), sex);
        }
        return query("ts<? AND company_id=? AND sex=? AND categories=?", String.valueOf(limit), String.valueOf(ts), String.valueOf(companyId), sex, String.valueOf(cateId));
    }

    private ContentValues values(PushInfo push) {
        ContentValues values = new ContentValues();
        values.put("id", push.getId());
        values.put("categories", push.getCategories());
        values.put("ts", push.getTs());
        values.put("company_id", push.getCompany_id());
        values.put("sex", push.getSex());
        values.put("json", JsonMapper.toJson(push));
        return values;
    }

    private ArrayList<PushInfo> query(String selection, String limit, String... args) {
        ArrayList<PushInfo> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"json"}, selection, args, null, null, "ts DESC", limit);
        while (cursor.moveToNext()) {
            list.add(JsonMapper.fromJson(cursor.getString(0), PushInfo.class));
        }
        cursor.close();
        return list;
    }
}
