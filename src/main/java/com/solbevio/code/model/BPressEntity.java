package com.solbevio.code.model;

import android.os.Parcel;

/**
 * A blood pressure measurement (mtype "bp"): systolic sys and diastolic dia in mmHg, heart beat
 * hb per minute; the time is measure_time.
 */
public class BPressEntity extends PutBase {
    private int sys;
    private int dia;
    private int hb;
    private int xPosition;

    public BPressEntity() {
        setMtype(DataType.BP.getType());
    }

    protected BPressEntity(Parcel in) {
        super(in);
        sys = in.readInt();
        dia = in.readInt();
        hb = in.readInt();
    }

    public static final Creator<BPressEntity> CREATOR = new Creator<BPressEntity>() {
        @Override
        public BPressEntity createFromParcel(Parcel in) {
            return new BPressEntity(in);
        }

        @Override
        public BPressEntity[] newArray(int size) {
            return new BPressEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(sys);
        dest.writeInt(dia);
        dest.writeInt(hb);
    }

    public int getSys() {
        return sys;
    }

    public void setSys(int sys) {
        this.sys = sys;
    }

    public int getDia() {
        return dia;
    }

    public void setDia(int dia) {
        this.dia = dia;
    }

    public int getHb() {
        return hb;
    }

    public void setHb(int hb) {
        this.hb = hb;
    }

    /** Place of this record on a trend chart's x axis (not stored or sent). */
    public void setxPosition(int xPosition) {
        this.xPosition = xPosition;
    }
}
