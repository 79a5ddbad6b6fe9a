package com.solbevio.code.model;

import java.util.List;

/**
 * A feedback entry of "/feedback" with its replies. reply is a local flag: 1 while a reply has
 * not been seen yet, else 0. account_id is set locally (the server list has none).
 */
public class FeedbackEntity {
    private long id;
    private long account_id;
    private String content;
    private String status;
    private long ts;
    private int reply;
    private List<FeedbackReplyEntity> replies;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public int getReply() {
        return reply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public List<FeedbackReplyEntity> getReplies() {
        return replies;
    }

    public void setReplies(List<FeedbackReplyEntity> replies) {
        this.replies = replies;
    }
}
