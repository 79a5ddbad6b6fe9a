package com.solbevio.code.model;

/**
 * A reply to a feedback entry, as sent in the "replies" list of "/feedback". fid is the id of the
 * feedback it answers.
 */
public class FeedbackReplyEntity {
    private long id;
    private long fid;
    private long account_id;
    private String content;
    private long ts;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFid() {
        return fid;
    }

    public void setFid(long fid) {
        this.fid = fid;
    }

    public long getAccount_id() {
        return account_id;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
