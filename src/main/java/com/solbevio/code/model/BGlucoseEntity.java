package com.solbevio.code.model;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A blood glucose measurement (mtype "bsl"): bsl in mmol/L and description, the 1-based index
 * of its period in BGlucoseType (1 = fasting); the time is measure_time.
 */
public class BGlucoseEntity extends PutBase {
    private float bsl;
    private int description;
    private int xPosition;

    public BGlucoseEntity() {
        setMtype(DataType.BSL.getType());
    }

    protected BGlucoseEntity(Parcel in) {
        super(in);
        bsl = in.readFloat();
        description = in.readInt();
    }

    public static final Creator<BGlucoseEntity> CREATOR = new Creator<BGlucoseEntity>() {
        @Override
        public BGlucoseEntity createFromParcel(Parcel in) {
            return new BGlucoseEntity(in);
        }

        @Override
        public BGlucoseEntity[] newArray(int size) {
            return new BGlucoseEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(bsl);
        dest.writeInt(description);
    }

    public float getBsl() {
        return bsl;
    }

    public void setBsl(float bsl) {
        this.bsl = bsl;
    }

    public int getDescription() {
        return description;
    }

    public void setDescription(int description) {
        this.description = description;
    }

    /** Place of this record on a trend chart's x axis (not stored or sent). */
    public void setxPosition(int xPosition) {
        this.xPosition = xPosition;
    }

    /**
     * The measuring periods; description n is entry n - 1.
     */
    public static class BGlucoseType {
        public static List<String> create() {
            return new ArrayList<>(Arrays.asList("Fasting", "After breakfast", "Before lunch",
                    "After lunch", "Before dinner", "After dinner", "Before bed", "Random"));
        }
    }
}
