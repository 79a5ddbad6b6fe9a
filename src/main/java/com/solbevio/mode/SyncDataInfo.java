/*
 * A plain record of a sync window and last-sync mark for one account and role, with all values
 * held as longs and no checks.
 */
package com.solbevio.mode;

public class SyncDataInfo {
	private long lastsync;
	private long start;
	private long end;
	private long account_id;
	private long role_id;
	
	public long getAccount_id() {
		return account_id;
	}
	
	public long getEnd() {
		return end;
	}
	
	public long getLastsync() {
		return lastsync;
	}
	
	public long getRole_id() {
		return role_id;
	}
	
	public long getStart() {
		return start;
	}
	
	/**
	 * Takes an int though the field and getter are long, so only ids within int range can be set;
	 * e.g. 7 is widened to 7L.
	 */
	public void setAccount_id(int account_id) {
		this.account_id = account_id;
	}
	
	public void setEnd(long end) {
		this.end = end;
	}
	
	public void setLastsync(long lastsync) {
		this.lastsync = lastsync;
	}
	
	public void setRole_id(long role_id) {
		this.role_id = role_id;
	}
	
	public void setStart(long start) {
		this.start = start;
	}
	
	@Override
	public String toString() {
		// Prints ids first, then lastsync, start and end.
		return "SyncDataInfo{" + "account_id=" + account_id + ", role_id="
				+ role_id + ", lastsync=" + lastsync + ", start=" + start
				+ ", end=" + end + '}';
	}
}
