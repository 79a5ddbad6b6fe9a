/*
 * A plain, non-serializable feedback record with reply entries, filled and read through setters
 * and getters that do no checks.
 */
package com.solbevio.mode;

import com.solbevio.code.model.FeedbackReplyEntity;

import java.util.List;

public class FeedbackEntity {
	/**
	 * Package-private fields let other classes in com.solbevio.mode read or write them directly,
	 * bypassing the accessors.
	 */
	long account_id;
	String appid;
	String auid;
	String content;
	long id;
	long nts;
	/**
	 * Null until setReplies runs; the setter stores the caller's list by reference and getReplies
	 * returns that same list, so edits through either side show in both.
	 */
	List<FeedbackReplyEntity> replies;
	int reply;
	String status;
	long ts;
	String ua;

	public long getAccount_id() {
		return account_id;
	}

	public String getAppid() {
		return appid;
	}

	public String getAuid() {
		return auid;
	}

	public String getContent() {
		return content;
	}

	public long getId() {
		return id;
	}

	public long getNts() {
		return nts;
	}

	public List<FeedbackReplyEntity> getReplies() {
		return replies;
	}

	public int getReply() {
		return reply;
	}

	public String getStatus() {
		return status;
	}

	public long getTs() {
		return ts;
	}

	public String getUa() {
		return ua;
	}

	public void setAccount_id(long account_id) {
		this.account_id = account_id;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setAuid(String auid) {
		this.auid = auid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setNts(long nts) {
		this.nts = nts;
	}

	public void setReplies(List<FeedbackReplyEntity> replies) {
		this.replies = replies;
	}

	public void setReply(int reply) {
		this.reply = reply;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	public void setUa(String ua) {
		this.ua = ua;
	}

	@Override
	public String toString() {
		// String fields are wrapped in single quotes while numbers print bare; replies is rendered
		// by the list's own toString, calling each reply's toString, or as null when unset.
		return "FeedbackEntity{" + "replies=" + replies + ", auid='" + auid + '\'' + ", status='" + status + '\'' + ", ua='" + ua + '\''
				+ ", appid='" + appid + '\'' + ", nts=" + nts + ", ts=" + ts + ", content='" + content + '\''
				+ ", id=" + id + ", account_id=" + account_id + ", reply=" + reply + '}';
	}
}
