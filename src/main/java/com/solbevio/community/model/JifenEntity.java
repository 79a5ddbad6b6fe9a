/*
 * Holds one record with an account, date, id, score, source code and timestamp. getTypeName maps
 * the source code to a string resource for display.
 */
package com.solbevio.community.model;

import com.solbevio.community.R;

public class JifenEntity {

    private long account_id;
    private String date;
    private int id;
    private int score;
    private int source;
    private long ts;

    public long getAccount_id() {
        return account_id;
    }

    public String getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public int getScore() {
        return score;
    }

    public int getSource() {
        return source;
    }

    public long getTs() {
        return ts;
    }

    public int getTypeName() {
        // Returns a resource id, not text. Sources 1 through 7 map to jifen_type_tip1 through
        // jifen_type_tip7, and any other value, such as 0 or 8, falls back to jifen_type_tip1.
        return source == 1 ? R.string.jifen_type_tip1 : source == 2 ? R.string.jifen_type_tip2 : source == 3 ? R.string.jifen_type_tip3 : source == 4 ? R.string.jifen_type_tip4 : source == 5 ? R.string.jifen_type_tip5 : source == 6 ? R.string.jifen_type_tip6 : source == 7 ? R.string.jifen_type_tip7 : R.string.jifen_type_tip1;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
