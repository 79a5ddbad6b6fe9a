package com.solbevio.code.code.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Base of the local stores of measurement records: one table of one record type in its own
 * database, one row per record kept as JSON beside the columns it is looked up by: the server
 * id (0 = not uploaded yet, "unsynced"), account, role, the record's time and del (1 = deleted
 * here, the removal has still to reach the server; such rows are left out of every list but
 * findDeleteeDatas).
 * A record is found again by the row this store last wrote or read it from (the same object,
 * PutBase keeps Object identity), else by its server id, else (not uploaded) by its unchanged
 * JSON.
 */
abstract class RecordDB<T extends PutBase> extends SQLiteOpenHelper {
    static final String TABLE = "record";
    private final Class<T> type;
    private final Map<PutBase, Long> rows = Collections.synchronizedMap(new WeakHashMap<PutBase, Long>());

    RecordDB(Context context, String name, Class<T> type) {
        super(context.getApplicationContext(), name, null, 1);
        this.type = type;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER,"
                + " account_id INTEGER, role_id INTEGER, time TEXT, del INTEGER, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The time the records are ordered and looked up by ("yyyy-MM-dd HH:mm:ss" or a date). */
    abstract String timeOf(T record);

    /** Stores the record, over its stored row if there is one. */
    public void create(PutBase record) {
        if (update(record) == 0) {
            rows.put(record, getWritableDatabase().insert(TABLE, null, values(record)));
        }
    }

    public void create(List<? extends PutBase> records) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (PutBase record : records) {
                create(record);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Writes the record over its stored row; a record that is not stored is left out. */
    public void modify(PutBase record) {
        update(record);
    }

    public void remove(PutBase record) {
        String[] where = where(record);
        getWritableDatabase().delete(TABLE, where[0], new String[]{where[1]});
        rows.remove(record);
    }

    public void remove(List<? extends PutBase> records) {
        for (PutBase record : records) {
            remove(record);
        }
    }

    /** Removes the role's record with this server id. */
    public void remove(long roleId, long id) {
        getWritableDatabase().delete(TABLE, "role_id=? AND id=?", new String[]{String.valueOf(roleId), String.valueOf(id)});
    }

    /** The role's records not uploaded yet. */
    public ArrayList<T> findUnSyncDatas(RoleInfo role) {
        return query("role_id=? AND id=0 AND del=0", "time, _id", null, role.getId());
    }

    /** The role's uploaded records deleted here, whose removal has still to reach the server. */
    public ArrayList<T> findDeleteeDatas(RoleInfo role) {
        return query("role_id=? AND id<>0 AND del=1", "time, _id", null, role.getId());
    }

    /** Up to limit records of the account's role measured before time, newest first. */
    public ArrayList<PutBase> find(long accountId, long roleId, int limit, String time) {
        return new ArrayList<PutBase>(query("account_id=? AND role_id=? AND del=0 AND time<?", "time DESC, _id DESC",
                String.valueOf(limit), accountId, roleId, time));
    }

    /** The role's newest record, or null. */
    T findLast(long roleId) {
        return first(query("role_id=? AND del=0", "time DESC, _id DESC", "1", roleId));
    }

    /** The role's record measured just before (older = true) or just after the given one, or null. */
    T findBeside(T record, boolean older) {
        return first(query("role_id=? AND del=0 AND time" + (older ? "<?" : ">?"), older ? "time DESC, _id DESC" : "time, _id",
                "1", record.getRole_id(), timeOf(record)));
    }

    /** The role's records whose time starts with prefix (e.g. a day "yyyy-MM-dd"), oldest first. */
    ArrayList<T> findByTimePrefix(long roleId, String prefix) {
        return query("role_id=? AND del=0 AND time LIKE ?", "time, _id", null, roleId, prefix + "%");
    }

    ArrayList<T> query(String selection, String order, String limit, Object... args) {
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = String.valueOf(args[i]);
        }
        ArrayList<T> records = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"_id", "json"}, selection, values,
                null, null, order, limit);
        while (cursor.moveToNext()) {
            T record = JsonMapper.fromJson(cursor.getString(1), type);
            rows.put(record, cursor.getLong(0));
            records.add(record);
        }
        cursor.close();
        return records;
    }

    private T first(ArrayList<T> records) {
        return records.isEmpty() ? null : records.get(0);
    }

    private int update(PutBase record) {
        String[] where = where(record);
        int updated = getWritableDatabase().update(TABLE, values(record), where[0], new String[]{where[1]});
        Long row = rows.get(record);
        if (row == null) {
            return updated;
        }
        synchronized (rows) {
            // copies read from the row earlier (a screen's) take its server id, so that deleting
            // one of them deletes the record on the server too
            for (Map.Entry<PutBase, Long> copy : rows.entrySet()) {
                if (copy.getValue().equals(row)) {
                    copy.getKey().setId(record.getId());
                }
            }
        }
        return updated;
    }

    private String[] where(PutBase record) {
        Long row = rows.get(record);
        if (row != null) {
            return new String[]{"_id=?", String.valueOf(row)};
        }
        if (record.getId() != 0) {
            return new String[]{"id=?", String.valueOf(record.getId())};
        }
        return new String[]{"id=0 AND json=?", JsonMapper.toJson(record)};
    }

    private ContentValues values(PutBase record) {
        ContentValues values = new ContentValues();
        values.put("id", record.getId());
        values.put("account_id", record.getAccount_id());
        values.put("role_id", record.getRole_id());
        values.put("time", timeOf(type.cast(record)));
        values.put("del", record.getDelete());
        values.put("json", JsonMapper.toJson(record));
        return values;
    }
}
