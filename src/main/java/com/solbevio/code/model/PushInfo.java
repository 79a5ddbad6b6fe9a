/*
 * Extends the base push record with three counters and a flag, and makes the whole record
 * Parcelable by hand. The fourteen parcelled values are the base record's ten, reached through its
 * accessors, followed by this class's four fields, and the Parcel constructor rebuilds them in
 * exactly that order.
 */
package com.solbevio.code.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An article of "/broadcastlist/15" and "/afav": the older version's push record plus its view,
 * comment and like counts and whether the account has it among its favourites. Travels as the
 * "push" Parcelable extra.
 */
public class PushInfo extends com.solbevio.mode.PushInfo implements Parcelable {
    private int pv;
    private int ncomments;
    private int nlikes;
    private boolean faved;

    public PushInfo() {
    }

    /**
     * Must read the same types in the same order as writeToParcel writes them; a value added on
     * one side alone shifts every later read. The base record's state is restored through its
     * setters, not through a super constructor call.
     */
    protected PushInfo(Parcel in) {
        setCompany_id(in.readInt());
        setSex(in.readString());
        setId(in.readInt());
        setCover(in.readString());
        setLocalUrl(in.readString());
        setUri(in.readString());
        setCategories(in.readInt());
        setTitle(in.readString());
        setTs(in.readLong());
        setPreview(in.readByte() != 0);
        pv = in.readInt();
        ncomments = in.readInt();
        nlikes = in.readInt();
        faved = in.readByte() != 0;
    }

    public static final Creator<PushInfo> CREATOR = new Creator<PushInfo>() {
        @Override
        public PushInfo createFromParcel(Parcel in) {
            return new PushInfo(in);
        }

        @Override
        public PushInfo[] newArray(int size) {
            return new PushInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getCompany_id());
        dest.writeString(getSex());
        dest.writeInt(getId());
        dest.writeString(getCover());
        dest.writeString(getLocalUrl());
        dest.writeString(getUri());
        dest.writeInt(getCategories());
        dest.writeString(getTitle());
        dest.writeLong(getTs());
        // Booleans travel as one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true, so faved true writes 1 and reads back true.
        dest.writeByte((byte) (isPreview() ? 1 : 0));
        dest.writeInt(pv);
        dest.writeInt(ncomments);
        dest.writeInt(nlikes);
        dest.writeByte((byte) (faved ? 1 : 0));
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getNcomments() {
        return ncomments;
    }

    public void setNcomments(int ncomments) {
        this.ncomments = ncomments;
    }

    public int getNlikes() {
        return nlikes;
    }

    public void setNlikes(int nlikes) {
        this.nlikes = nlikes;
    }

    /**
     * faved and the counters stay false and 0 after the no-arg constructor until they are set.
     */
    public boolean isFaved() {
        return faved;
    }

    public void setFaved(boolean faved) {
        this.faved = faved;
    }
}
