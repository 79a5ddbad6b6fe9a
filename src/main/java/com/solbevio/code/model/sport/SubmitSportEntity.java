/*
 * Exercise diary record built on PutBase, which also carries its role and its parcel fields. The
 * no-argument constructor fixes mtype to "exercise", and the convenience constructor chains to it
 * before it fills the rest. Parcelling writes PutBase's fields first and then this class's six
 * fields. The Parcel constructor reads them back in exactly that order, so both sides must change
 * together.
 */
package com.solbevio.code.model.sport;

import android.os.Parcel;

import com.solbevio.code.model.PutBase;

/**
 * An exercise diary entry (mtype "exercise"): sport_id and name of the sport, duration in
 * minutes, the calories burnt (kcal), the day date and the role's basal metabolism at that time.
 */
public class SubmitSportEntity extends PutBase {
    private long sport_id;
    private String name;
    private int duration;
    private float calory;
    private String date;
    private int metabolism;

    public SubmitSportEntity() {
        setMtype("exercise");
    }

    /**
     * this() runs first so that mtype is "exercise" before anything else is set. metabolism stays
     * 0 until setMetabolism is called.
     */
    public SubmitSportEntity(int role_id, String name, int duration, String date, long sport_id, float calory) {
        this();
        setRole_id(role_id);
        this.name = name;
        this.duration = duration;
        this.date = date;
        this.sport_id = sport_id;
        this.calory = calory;
    }

    /**
     * super(in) must consume PutBase's fields before the six fields here are read. This mirrors
     * super.writeToParcel at the start of writeToParcel.
     */
    protected SubmitSportEntity(Parcel in) {
        super(in);
        sport_id = in.readLong();
        name = in.readString();
        duration = in.readInt();
        calory = in.readFloat();
        date = in.readString();
        metabolism = in.readInt();
    }

    public static final Creator<SubmitSportEntity> CREATOR = new Creator<SubmitSportEntity>() {
        @Override
        public SubmitSportEntity createFromParcel(Parcel in) {
            return new SubmitSportEntity(in);
        }

        @Override
        public SubmitSportEntity[] newArray(int size) {
            return new SubmitSportEntity[size];
        }
    };

    /**
     * Parent fields go first, then sport_id, name, duration, calory, date and metabolism, which is
     * the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(sport_id);
        dest.writeString(name);
        dest.writeInt(duration);
        dest.writeFloat(calory);
        dest.writeString(date);
        dest.writeInt(metabolism);
    }

    public long getSport_id() {
        return sport_id;
    }

    public void setSport_id(long sport_id) {
        this.sport_id = sport_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public float getCalory() {
        return calory;
    }

    public void setCalory(float calory) {
        this.calory = calory;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getMetabolism() {
        return metabolism;
    }

    public void setMetabolism(int metabolism) {
        this.metabolism = metabolism;
    }
}
