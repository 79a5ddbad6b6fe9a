package com.solbevio.code.model.sport;

import android.content.Context;
import android.os.Parcel;

import com.solbevio.code.R;
import com.solbevio.code.model.PutBase;

/**
 * A food diary entry (mtype "food"): food_id and name of the food, quantity in unit ("g", "ml"
 * or a custom unit as JSON), its calories (kcal), the meal ftype ("breakfast", "lunch",
 * "dinner", "snacks"; "unknown" from the kitchen scale), the day date and the role's basal
 * metabolism at that time.
 */
public class SubmitFoodEntity extends PutBase {
    private long food_id;
    private String name;
    private float quantity;
    private String unit;
    private float calory;
    private String ftype;
    private String date;
    private int metabolism;

    public SubmitFoodEntity() {
        setMtype("food");
    }

    protected SubmitFoodEntity(Parcel in) {
        super(in);
        food_id = in.readLong();
        name = in.readString();
        quantity = in.readFloat();
        unit = in.readString();
        calory = in.readFloat();
        ftype = in.readString();
        date = in.readString();
        metabolism = in.readInt();
    }

    public static final Creator<SubmitFoodEntity> CREATOR = new Creator<SubmitFoodEntity>() {
        @Override
        public SubmitFoodEntity createFromParcel(Parcel in) {
            return new SubmitFoodEntity(in);
        }

        @Override
        public SubmitFoodEntity[] newArray(int size) {
            return new SubmitFoodEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(food_id);
        dest.writeString(name);
        dest.writeFloat(quantity);
        dest.writeString(unit);
        dest.writeFloat(calory);
        dest.writeString(ftype);
        dest.writeString(date);
        dest.writeInt(metabolism);
    }

    public long getFood_id() {
        return food_id;
    }

    public void setFood_id(long food_id) {
        this.food_id = food_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getQuantity() {
        return quantity;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public float getCalory() {
        return calory;
    }

    public void setCalory(float calory) {
        this.calory = calory;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /** An entry without a measure time of its own was taken on its day. */
    @Override
    public String getMeasure_time() {
        return super.getMeasure_time() != null ? super.getMeasure_time() : date;
    }

    public int getMetabolism() {
        return metabolism;
    }

    public void setMetabolism(int metabolism) {
        this.metabolism = metabolism;
    }

    /**
     * The meal types (ftype values) with their display names.
     */
    public enum Type {
        BREAKFAST("breakfast", R.string.sportBreakfast),
        LUNCH("lunch", R.string.sportLunch),
        DINNER("dinner", R.string.sportSupper),
        SNACKS("snacks", R.string.sportExtraMeal);

        private final String ftype;
        private final int nameId;

        Type(String ftype, int nameId) {
            this.ftype = ftype;
            this.nameId = nameId;
        }

        /**
         * The display name of a meal type; a type not listed here is returned as it is.
         */
        public static String changeStr(Context context, String ftype) {
            for (Type type : values()) {
                if (type.ftype.equals(ftype)) {
                    return context.getString(type.nameId);
                }
            }
            return ftype;
        }
    }
}
