package com.solbevio.code.model.json;

import java.util.List;

/**
 * Answer of the records sync: the new sync stamp and the [mtype, id] pairs added and deleted on the
 * server since the last one.
 */
public class JsonRoleDataIdInfo {

    private long lastsync;
    private List<List> added;
    private List<List> deleted;

    public long getLastsync() {
        return lastsync;
    }

    public void setLastsync(long lastsync) {
        this.lastsync = lastsync;
    }

    public List<List> getAdded() {
        return added;
    }

    public void setAdded(List<List> added) {
        this.added = added;
    }

    public List<List> getDeleted() {
        return deleted;
    }

    public void setDeleted(List<List> deleted) {
        this.deleted = deleted;
    }
}
