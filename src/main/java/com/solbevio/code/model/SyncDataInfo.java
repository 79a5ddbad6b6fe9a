package com.solbevio.code.model;

/**
 * Sync record of one account, role and record type (mtype): the time range [start, end] already
 * fetched and the server's lastsync stamp. Extends the older record with the type.
 */
public class SyncDataInfo extends com.solbevio.mode.SyncDataInfo {
    private String mtype;

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public void setAccount_id(long account_id) {
        super.setAccount_id((int) account_id);
    }
}
