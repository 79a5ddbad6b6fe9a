/*
 * Plain holder of one weighing reminder: a time string, an on/off switch, a one-time flag and one
 * flag per weekday, each an int set and read through accessors without checks.
 */
package com.solbevio.code.model;

/**
 * A weighing reminder of an account, as stored locally and sent in "/config/reminder".
 * remind_time is "HH:mm"; the *_open flags are 1 (on) or 0 (off); once_open marks a one-time
 * reminder.
 */
public class RemindeWeightTimeInfo {
    private int id;
    private int account_id;
    private String remind_time;
    /**
     * is_open is kept apart from the weekday flags; nothing here ties them together, so days can
     * be set while the reminder is switched off.
     */
    private int is_open;
    private int once_open;
    /**
     * Seven independent weekday flags; a reminder for Monday and Friday has mon_open and fri_open
     * at 1 and the other five at 0.
     */
    private int mon_open;
    private int tue_open;
    private int wed_open;
    private int thu_open;
    private int fri_open;
    private int sat_open;
    private int sun_open;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAccount_id() {
        return account_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public String getRemind_time() {
        return remind_time;
    }

    /**
     * The time is stored as given; nothing here parses or checks the "HH:mm" form, so a malformed
     * value is kept unchanged.
     */
    public void setRemind_time(String remind_time) {
        this.remind_time = remind_time;
    }

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public int getOnce_open() {
        return once_open;
    }

    public void setOnce_open(int once_open) {
        this.once_open = once_open;
    }

    public int getMon_open() {
        return mon_open;
    }

    public void setMon_open(int mon_open) {
        this.mon_open = mon_open;
    }

    public int getTue_open() {
        return tue_open;
    }

    public void setTue_open(int tue_open) {
        this.tue_open = tue_open;
    }

    public int getWed_open() {
        return wed_open;
    }

    public void setWed_open(int wed_open) {
        this.wed_open = wed_open;
    }

    public int getThu_open() {
        return thu_open;
    }

    public void setThu_open(int thu_open) {
        this.thu_open = thu_open;
    }

    public int getFri_open() {
        return fri_open;
    }

    public void setFri_open(int fri_open) {
        this.fri_open = fri_open;
    }

    public int getSat_open() {
        return sat_open;
    }

    public void setSat_open(int sat_open) {
        this.sat_open = sat_open;
    }

    public int getSun_open() {
        return sun_open;
    }

    /**
     * Setters accept any int, so values other than 0 and 1 are stored as given.
     */
    public void setSun_open(int sun_open) {
        this.sun_open = sun_open;
    }
}
