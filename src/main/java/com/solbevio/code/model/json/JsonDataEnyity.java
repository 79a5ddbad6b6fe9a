package com.solbevio.code.model.json;

import com.solbevio.code.model.PutBase;

import java.util.List;

/**
 * Answer of GET /mdata: the records (mdata) and the server's sync stamp (lastsync).
 */
public class JsonDataEnyity {
    private List<PutBase> mdata;
    private long lastsync;

    public List<PutBase> getMdata() {
        return mdata;
    }

    public void setMdata(List<PutBase> mdata) {
        this.mdata = mdata;
    }

    public long getLastsync() {
        return lastsync;
    }

    public void setLastsync(long lastsync) {
        this.lastsync = lastsync;
    }
}
