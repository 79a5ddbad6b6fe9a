/*
 * Holds the per-100 g nutrients of one catalogue food, together with the quantity, unit and date
 * of the diary entry it is shown for, and carries them between Android components as a Parcelable.
 * The Parcel constructor and writeToParcel must handle the same fields in the same order, and
 * CREATOR is how the framework rebuilds an instance from a parcel. Only quantity, unit and date
 * have setters; id, name and the nutrients do not.
 */
package com.solbevio.code.model.sport;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The nutrients of a food of the catalogue (GET /food), per 100 g: fat, protein, fiber_dietary,
 * carbohydrate in g; cholesterol, natrium, kalium, vitamin_c, vitamin_e, calcium, iron in mg;
 * iodine, vitamin_a in ug. quantity, unit ("g", "ml" or a BiteUnit as JSON) and date are those of
 * the diary entry it is shown for.
 */
public class FoodMicroelementEntity implements Parcelable {
    private long id;
    private String name;
    private float quantity;
    private String unit;
    private String date;
    private float fat;
    private float protein;
    private float fiber_dietary;
    private float carbohydrate;
    private float cholesterol;
    private float natrium;
    private float kalium;
    private float iodine;
    private float vitamin_a;
    private float vitamin_c;
    private float vitamin_e;
    private float calcium;
    private float iron;

    public FoodMicroelementEntity() {
    }

    /**
     * Reads id, name, quantity, unit and date, then the thirteen nutrient floats from fat to iron,
     * in the order writeToParcel writes them. If a field is added or moved in one place but not
     * the other, every later value is read from the wrong slot.
     */
    protected FoodMicroelementEntity(Parcel in) {
        id = in.readLong();
        name = in.readString();
        quantity = in.readFloat();
        unit = in.readString();
        date = in.readString();
        fat = in.readFloat();
        protein = in.readFloat();
        fiber_dietary = in.readFloat();
        carbohydrate = in.readFloat();
        cholesterol = in.readFloat();
        natrium = in.readFloat();
        kalium = in.readFloat();
        iodine = in.readFloat();
        vitamin_a = in.readFloat();
        vitamin_c = in.readFloat();
        vitamin_e = in.readFloat();
        calcium = in.readFloat();
        iron = in.readFloat();
    }

    /**
     * The framework calls this to rebuild instances. newArray only sizes the array and leaves
     * every slot null.
     */
    public static final Creator<FoodMicroelementEntity> CREATOR = new Creator<FoodMicroelementEntity>() {
        @Override
        public FoodMicroelementEntity createFromParcel(Parcel in) {
            return new FoodMicroelementEntity(in);
        }

        @Override
        public FoodMicroelementEntity[] newArray(int size) {
            return new FoodMicroelementEntity[size];
        }
    };

    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must match the read order of the Parcel constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeFloat(quantity);
        dest.writeString(unit);
        dest.writeString(date);
        dest.writeFloat(fat);
        dest.writeFloat(protein);
        dest.writeFloat(fiber_dietary);
        dest.writeFloat(carbohydrate);
        dest.writeFloat(cholesterol);
        dest.writeFloat(natrium);
        dest.writeFloat(kalium);
        dest.writeFloat(iodine);
        dest.writeFloat(vitamin_a);
        dest.writeFloat(vitamin_c);
        dest.writeFloat(vitamin_e);
        dest.writeFloat(calcium);
        dest.writeFloat(iron);
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getQuantity() {
        return quantity;
    }

    /**
     * Only the stored amount changes here; the nutrient fields stay per 100 g and are not
     * rescaled.
     */
    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Keeps the same unit forms as a diary entry: "g", "ml" or a BiteUnit as JSON.
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getFat() {
        return fat;
    }

    public float getProtein() {
        return protein;
    }

    public float getFiber_dietary() {
        return fiber_dietary;
    }

    public float getCarbohydrate() {
        return carbohydrate;
    }

    public float getCholesterol() {
        return cholesterol;
    }

    public float getNatrium() {
        return natrium;
    }

    public float getKalium() {
        return kalium;
    }

    public float getIodine() {
        return iodine;
    }

    public float getVitamin_a() {
        return vitamin_a;
    }

    public float getVitamin_c() {
        return vitamin_c;
    }

    public float getVitamin_e() {
        return vitamin_e;
    }

    public float getCalcium() {
        return calcium;
    }

    public float getIron() {
        return iron;
    }
}
