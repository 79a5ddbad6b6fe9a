/*
 * Holds one activity's texts, pictures, status and timestamps, and travels between screens as a
 * Parcelable; PunchClockActivity reads it from the "activeEntity" extra. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them: description, ts_end, slogan, picb,
 * howtojoin, pica, reward, title, ts, status, id, ts_start, mcount. Both lists must change
 * together, or values shift into the wrong fields. isLine is the only logic beyond the accessors.
 */
package com.solbevio.community.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ActiveEntity implements Parcelable {

    /**
     * Of these three constants, only STATUS_ONLINE is read, by isLine.
     */
    private static final String STATUS_ONLINE = "online";
    private static final String STATUS_OFFLINE = "offline";
    private static final String STATUS_PENDING = "pending";

    private String description;
    private String slogan;
    private String picb;
    private String howtojoin;
    private String pica;
    private String reward;
    private String title;
    private String status;
    private long ts_end;
    private long ts;
    private long id;
    private long ts_start;
    private long mcount;

    public ActiveEntity() {
    }

    /**
     * Used by CREATOR. Each read must match the type and position of the corresponding write,
     * because a Parcel carries no field names.
     */
    protected ActiveEntity(Parcel in) {
        description = in.readString();
        ts_end = in.readLong();
        slogan = in.readString();
        picb = in.readString();
        howtojoin = in.readString();
        pica = in.readString();
        reward = in.readString();
        title = in.readString();
        ts = in.readLong();
        status = in.readString();
        id = in.readLong();
        ts_start = in.readLong();
        mcount = in.readLong();
    }

    public String getDescription() {
        return description;
    }

    public String getHowtojoin() {
        return howtojoin;
    }

    public long getId() {
        return id;
    }

    public long getMcount() {
        return mcount;
    }

    public String getPica() {
        return pica;
    }

    public String getPicb() {
        return picb;
    }

    public String getReward() {
        return reward;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public long getTs() {
        return ts;
    }

    public long getTs_end() {
        return ts_end;
    }

    public long getTs_start() {
        return ts_start;
    }

    public boolean isLine() {
        // Calls equals on status, so a null status throws NullPointerException. The comparison is
        // case-sensitive, so "Online" gives false.
        return status.equals(STATUS_ONLINE);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHowtojoin(String howtojoin) {
        this.howtojoin = howtojoin;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMcount(long mcount) {
        this.mcount = mcount;
    }

    public void setPica(String pica) {
        this.pica = pica;
    }

    public void setPicb(String picb) {
        this.picb = picb;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setTs_end(long ts_end) {
        this.ts_end = ts_end;
    }

    public void setTs_start(long ts_start) {
        this.ts_start = ts_start;
    }

    /**
     * Required by Parcelable: the platform looks up this static field by name to rebuild instances
     * from a Parcel.
     */
    public static final Creator<ActiveEntity> CREATOR = new Creator<ActiveEntity>() {
        @Override
        public ActiveEntity createFromParcel(Parcel in) {
            return new ActiveEntity(in);
        }

        @Override
        public ActiveEntity[] newArray(int size) {
            return new ActiveEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares that the written contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeLong(ts_end);
        dest.writeString(slogan);
        dest.writeString(picb);
        dest.writeString(howtojoin);
        dest.writeString(pica);
        dest.writeString(reward);
        dest.writeString(title);
        dest.writeLong(ts);
        dest.writeString(status);
        dest.writeLong(id);
        dest.writeLong(ts_start);
        dest.writeLong(mcount);
    }
}
