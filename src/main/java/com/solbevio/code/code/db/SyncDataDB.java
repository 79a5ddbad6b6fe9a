package com.solbevio.code.code.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.solbevio.code.model.SyncDataInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The time ranges fetched per account, role and mtype, several per type (one per range; a range
 * with the same start and end replaces the stored one). Timestamps in ms; 0 when there is none.
 */
public class SyncDataDB extends SyncInfoDB {
    private static SyncDataDB instance;

    private SyncDataDB(Context context) {
        super(context, "sync.db", "account_id, role_id, mtype, start, end");
    }

    public static synchronized SyncDataDB getInstance(Context context) {
        if (instance == null) {
            instance = new SyncDataDB(context);
        }
        return instance;
    }

    public List<SyncDataInfo> findListOfSyncDataInfo(long accountId, long roleId, String mtype) {
        return query(accountId, roleId, mtype);
    }

    public static void sortSyncListByStart(List<SyncDataInfo> list) {
        Collections.sort(list, new Comparator<SyncDataInfo>() {
            @Override
            public int compare(SyncDataInfo a, SyncDataInfo b) {
                return Long.compare(a.getStart(), b.getStart());
            }
        });
    }

    /** The earliest start over the given mtypes. */
    public long getMinStartTs(long accountId, long roleId, String[] mtypes) {
        return value("MIN(start)", accountId, roleId, mtypes);
    }

    /** The latest end over the given mtypes. */
    public long getMaxEndTs(long accountId, long roleId, String[] mtypes) {
        return value("MAX(end)", accountId, roleId, mtypes);
    }

    public long getMaxStartTs(long accountId, long roleId, String mtype) {
        return value("MAX(start)", accountId, roleId, new String[]{mtype});
    }

    /** The smallest stored lastsync of the type. */
    public long getMinSyncLastSync(long accountId, long roleId, String mtype) {
        return value("MIN(lastsync)", accountId, roleId, new String[]{mtype});
    }

    private long value(String column, long accountId, long roleId, String[] mtypes) {
        String[] args = new String[mtypes.length + 2];
        args[0] = String.valueOf(accountId);
        args[1] = String.valueOf(roleId);
        System.arraycopy(mtypes, 0, args, 2, mtypes.length);
        Cursor cursor = getReadableDatabase().rawQuery("SELECT " + column + " FROM " + TABLE
                + " WHERE account_id=? AND role_id=? AND mtype IN (" + TextUtils.join(",", Collections.nCopies(mtypes.length, "?")) + ")", args);
        long value = cursor.moveToFirst() ? cursor.getLong(0) : 0;
        cursor.close();
        return value;
    }
}
