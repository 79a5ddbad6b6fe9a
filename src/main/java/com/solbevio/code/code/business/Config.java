/*
 * Stores the app's settings in the private preferences file "config" and clears other accounts'
 * rows from the app's SQLite databases. One instance per process, built on the application
 * context, serves every caller. Units and network state are plain ints. The record types are one
 * comma-joined string that every type method splits, edits and joins again. The session head is
 * kept as JSON and read back into a HeadInfo.
 */
package com.solbevio.code.code.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.solbevio.code.code.db.RemindWeightDB;
import com.solbevio.code.model.HeadInfo;
import com.solbevio.code.model.RemindeWeightTimeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * App settings, kept in SharedPreferences: the units (weight 1400 kg, 1401 lb, 1402 jin, 1403 st;
 * length 1400 cm, 1401 inch), the sync network (0 any, 1 Wi-Fi only), the record types shown
 * besides weight (the server's "mtypes", comma separated) and the app server's session head.
 */
public class Config {
    private static Config instance;
    private final Context context;
    private final SharedPreferences prefs;

    private Config(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * Stores the application context, not the caller's, so the instance outlives whichever
     * activity first asked for it.
     */
    public static synchronized Config getInstance(Context context) {
        if (instance == null) {
            instance = new Config(context.getApplicationContext());
        }
        return instance;
    }

    public int getIntWeightUnit() {
        // Defaults to 1400 (kg) when nothing was stored; the length unit below defaults to 1400
        // (cm) the same way.
        return prefs.getInt("weight_unit", 1400);
    }

    public void setIntWeightUnit(int unit) {
        // apply() writes to disk in the background, but later reads through prefs already see the
        // new value.
        prefs.edit().putInt("weight_unit", unit).apply();
    }

    /** The unit code from the server's account. */
    public void setWeightUnit(int unit) {
        setIntWeightUnit(unit);
    }

    public int getIntLengthUnit() {
        return prefs.getInt("length_unit", 1400);
    }

    public void setIntLengthUnit(int unit) {
        prefs.edit().putInt("length_unit", unit).apply();
    }

    public int getLengthUnit() {
        return getIntLengthUnit();
    }

    /** The unit code from the server's account. */
    public void setLengthUnit(int unit) {
        setIntLengthUnit(unit);
    }

    public int getNetworkState() {
        return prefs.getInt("network_state", 0);
    }

    public void setNetworkState(int state) {
        prefs.edit().putInt("network_state", state).apply();
    }

    public String getDynamicType() {
        return prefs.getString("mtypes", "");
    }

    public boolean hasType(String type) {
        return types().contains(type);
    }

    public void setDynamicType(String type) {
        // Appends the type at the end only when it is absent, so a repeated call leaves the stored
        // string unchanged.
        List<String> types = types();
        if (!types.contains(type)) {
            types.add(type);
            storeTypes(types);
        }
    }

    public void removeDynamicType(String type) {
        List<String> types = types();
        // Removes the first match only, and rewrites the string even when the type was not there.
        types.remove(type);
        storeTypes(types);
    }

    public void resetDynamicType() {
        prefs.edit().putString("mtypes", "").apply();
    }

    public void initDynamiaTypeFromSrv(String mtypes) {
        prefs.edit().putString("mtypes", mtypes == null ? "" : mtypes).apply();
    }

    private List<String> types() {
        // Splitting "" gives [""], which the remove below turns into an empty list; only the first
        // empty piece is dropped, so ",a,,b" reads as [a, "", b].
        List<String> types = new ArrayList<>(Arrays.asList(getDynamicType().split(",")));
        types.remove("");
        return types;
    }

    private void storeTypes(List<String> types) {
        prefs.edit().putString("mtypes", TextUtils.join(",", types)).apply();
    }

    public HeadInfo getHeadInfo() {
        String json = prefs.getString("head_info", null);
        // A missing key and JSON that cannot be mapped both end in a fresh HeadInfo, so this never
        // returns null.
        HeadInfo headInfo = json == null ? null : JsonMapper.fromJson(json, HeadInfo.class);
        return headInfo == null ? new HeadInfo() : headInfo;
    }

    public void setHeadInfo(HeadInfo headInfo) {
        prefs.edit().putString("head_info", JsonMapper.toJson(headInfo)).apply();
    }

    /** Keeps the account's weighing reminders of the login answer in RemindWeightDB. */
    public void storeRemindWeightTime(List<RemindeWeightTimeInfo> reminders, int accountId) {
        if (reminders == null) {
            return;
        }
        for (RemindeWeightTimeInfo reminder : reminders) {
            // Stamps each reminder with the account before it is stored, which changes the
            // caller's objects in place.
            reminder.setAccount_id(accountId);
            RemindWeightDB.getInstance(context).modifyWeightRemind(reminder);
        }
    }

    /**
     * Deletes the rows of every other account (records, replies, roles, reminders...) from the
     * app's databases: from each table that has an account_id column. Their downloads are
     * forgotten too.
     */
    public void clearTables(int accountId) {
        for (String name : context.databaseList()) {
            // These are SQLite's side files of a database, not databases to open.
            if (name.endsWith("-journal") || name.endsWith("-wal") || name.endsWith("-shm")) {
                continue;
            }
            SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(name).getPath(), null,
                    SQLiteDatabase.OPEN_READWRITE);
            Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
            while (tables.moveToNext()) {
                String table = "\"" + tables.getString(0) + "\"";
                Cursor columns = db.rawQuery("PRAGMA table_info(" + table + ")", null);
                boolean hasAccount = false;
                while (columns.moveToNext()) {
                    // Column 1 of table_info is the column name; tables such as android_metadata
                    // and sqlite_sequence have no account_id and are left alone.
                    hasAccount |= "account_id".equals(columns.getString(1));
                }
                columns.close();
                if (hasAccount) {
                    // Rows whose account_id is NULL survive too, because NULL != ? is never true
                    // in SQL.
                    db.delete(table, "account_id != ?", new String[]{String.valueOf(accountId)});
                }
            }
            tables.close();
            db.close();
        }
        Account.getInstance(context).keepLoadFinishedAccount(String.valueOf(accountId));
    }
}
