/*
 * Plain data holder for one article comment, filled and read entirely through its getters and
 * setters, with no validation or derived state.
 */
package com.solbevio.code.model;

/** A comment on an article ("/acomment/{id}"): {id, bid, content, commenter_nickname, commenter_icon, ts}. */
public class AcommentInfo {
    private int id;
    private int bid;
    private String content;
    private String commenter_nickname;
    private String commenter_icon;
    private long ts;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The underscored accessor names give the bean property names commenter_nickname and
     * commenter_icon, which match the JSON keys, so renaming an accessor changes the key it maps
     * to.
     */
    public String getCommenter_nickname() {
        return commenter_nickname;
    }

    public void setCommenter_nickname(String commenter_nickname) {
        this.commenter_nickname = commenter_nickname;
    }

    public String getCommenter_icon() {
        return commenter_icon;
    }

    public void setCommenter_icon(String commenter_icon) {
        this.commenter_icon = commenter_icon;
    }

    public long getTs() {
        return ts;
    }

    /**
     * ts is kept as a raw long; nothing here converts or checks it.
     */
    public void setTs(long ts) {
        this.ts = ts;
    }
}
