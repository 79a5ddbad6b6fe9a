package com.solbevio.code.code.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.model.RoleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Local role store: the roles (family members) of each account, one row per role, the role kept
 * as JSON. Rows keep the order they were stored in (the server's order, main role first).
 */
public class RoleDB extends SQLiteOpenHelper {
    private static final String TABLE = "role";
    private static RoleDB instance;

    private RoleDB(Context context) {
        super(context, "role.db", null, 1);
    }

    public static synchronized RoleDB getInstance(Context context) {
        if (instance == null) {
            instance = new RoleDB(context.getApplicationContext());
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

    public int getRoleCount(long accountId) {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE, "account_id=?",
                new String[]{String.valueOf(accountId)});
    }

    public ArrayList<RoleInfo> findAll(long accountId) {
        return query("account_id=?", String.valueOf(accountId));
    }

    /** null when the account has no such role. */
    public RoleInfo find(long accountId, long roleId) {
        ArrayList<RoleInfo> roles = query("account_id=? AND id=?", String.valueOf(accountId), String.valueOf(roleId));
        return roles.isEmpty() ? null : roles.get(0);
    }

    /** Updates the account's role with the same id, or adds it at the end. */
    public void save(long accountId, RoleInfo role) {
        ContentValues values = values(accountId, role);
        if (getWritableDatabase().update(TABLE, values, "account_id=? AND id=?",
                new String[]{String.valueOf(accountId), String.valueOf(role.getId())}) == 0) {
            getWritableDatabase().insert(TABLE, null, values);
        }
    }

    /** Replaces all roles of the account with the given ones, in their order. */
    public void replaceAll(long accountId, List<RoleInfo> roles) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE, "account_id=?", new String[]{String.valueOf(accountId)});
            for (RoleInfo role : roles) {
                db.insert(TABLE, null, values(accountId, role));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private ContentValues values(long accountId, RoleInfo role) {
        ContentValues values = new ContentValues();
        values.put("id", (long) role.getId());
        values.put("account_id", accountId);
        values.put("json", JsonMapper.toJson(role));
        return values;
    }

    private ArrayList<RoleInfo> query(String selection, String... args) {
        ArrayList<RoleInfo> roles = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"json"}, selection, args, null, null, "rowid");
        while (cursor.moveToNext()) {
            roles.add(JsonMapper.fromJson(cursor.getString(0), RoleInfo.class));
        }
        cursor.close();
        return roles;
    }
}
