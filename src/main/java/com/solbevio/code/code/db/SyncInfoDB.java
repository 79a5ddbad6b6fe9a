/*
 * Records go in through createSyncDataInfo and come back through query, both on the one table
 * named TABLE. The key column list that the subclass passes decides which columns make a record
 * unique. So it also decides whether a store keeps one record per type or one per range.
 */
package com.solbevio.code.code.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solbevio.code.model.SyncDataInfo;

import java.util.ArrayList;

/**
 * Base of the stores of sync records (SyncDataInfo): per account, role and mtype the time range
 * [start, end] already fetched and the server's lastsync stamp. A record with the same key
 * columns as a stored one replaces it.
 */
abstract class SyncInfoDB extends SQLiteOpenHelper {
    static final String TABLE = "sync";
    /**
     * A comma-separated column list pasted into the UNIQUE clause; "account_id, role_id, mtype"
     * keeps one row per type, and adding start and end keeps one row per range.
     */
    private final String key;

    SyncInfoDB(Context context, String name, String key) {
        super(context.getApplicationContext(), name, null, 1);
        this.key = key;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The key is fixed when the table is first created; onUpgrade does nothing and the version
        // stays 1, so an existing database keeps the constraint it was created with.
        db.execSQL("CREATE TABLE " + TABLE + " (account_id INTEGER, role_id INTEGER, mtype TEXT, start INTEGER,"
                + " end INTEGER, lastsync INTEGER, UNIQUE (" + key + ") ON CONFLICT REPLACE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void createSyncDataInfo(SyncDataInfo info) {
        ContentValues values = new ContentValues();
        values.put("account_id", info.getAccount_id());
        values.put("role_id", info.getRole_id());
        values.put("mtype", info.getMtype());
        values.put("start", info.getStart());
        values.put("end", info.getEnd());
        values.put("lastsync", info.getLastsync());
        // A plain insert is enough here: ON CONFLICT REPLACE deletes any stored row with equal key
        // columns before adding this one, so the new row gets a new rowid and moves to the end of
        // query's order.
        getWritableDatabase().insert(TABLE, null, values);
    }

    /** The account's role's records of this mtype. */
    ArrayList<SyncDataInfo> query(long accountId, long roleId, String mtype) {
        ArrayList<SyncDataInfo> list = new ArrayList<>();
        // Only the three value columns are read; the key fields are filled from the arguments.
        // Ordering by rowid gives insertion order, in which a replaced record counts as newly
        // inserted.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"start", "end", "lastsync"},
                "account_id=? AND role_id=? AND mtype=?",
                new String[]{String.valueOf(accountId), String.valueOf(roleId), mtype}, null, null, "rowid");
        while (cursor.moveToNext()) {
            SyncDataInfo info = new SyncDataInfo();
            info.setAccount_id(accountId);
            info.setRole_id(roleId);
            info.setMtype(mtype);
            info.setStart(cursor.getLong(0));
            info.setEnd(cursor.getLong(1));
            info.setLastsync(cursor.getLong(2));
            list.add(info);
        }
        cursor.close();
        return list;
    }
}
