package com.solbevio.code.code.db;

import android.content.Context;

import com.solbevio.code.model.SyncDataInfo;

import java.util.ArrayList;

/**
 * One sync record per account, role and mtype: its presence means that role's history of that
 * type has been downloaded; end and lastsync move on with each sync.
 */
public class SyncDataDB2 extends SyncInfoDB {
    private static SyncDataDB2 instance;

    private SyncDataDB2(Context context) {
        super(context, "sync2.db", "account_id, role_id, mtype");
    }

    public static synchronized SyncDataDB2 getInstance(Context context) {
        if (instance == null) {
            instance = new SyncDataDB2(context);
        }
        return instance;
    }

    /** The record of the account's role and mtype, or null. */
    public SyncDataInfo findSyncRecord(long accountId, long roleId, String mtype) {
        ArrayList<SyncDataInfo> list = query(accountId, roleId, mtype);
        return list.isEmpty() ? null : list.get(0);
    }
}
