/*
 * Carries one food entry (id, weight, name, image URL and several nutrient strings) between
 * Android components as a Parcelable. writeToParcel flattens the fields in a fixed order, and
 * CREATOR rebuilds an object through the Parcel constructor, which reads them back in that same
 * order.
 */
package com.solbevio.btcontrol.kitchenscale.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FoodStates implements Parcelable {
    private String id;
    private double weight;
    private String karoly;
    private String name;
    private String fat;
    private String protein;
    private String cho;
    private String imgurl;

    /**
     * Reads in exactly the order writeToParcel writes: id, weight, karoly, name, fat, protein,
     * imgurl, cho. Swapping two readString calls would silently put one string into the other
     * field.
     */
    protected FoodStates(Parcel in) {
        id = in.readString();
        weight = in.readDouble();
        karoly = in.readString();
        name = in.readString();
        fat = in.readString();
        protein = in.readString();
        imgurl = in.readString();
        cho = in.readString();
    }

    public static final Creator<FoodStates> CREATOR = new Creator<FoodStates>() {
        @Override
        public FoodStates createFromParcel(Parcel in) {
            return new FoodStates(in);
        }

        @Override
        public FoodStates[] newArray(int size) {
            return new FoodStates[size];
        }
    };

    public String getCho() {
        return cho;
    }

    public void setCho(String cho) {
        this.cho = cho;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getFat() {
        return fat;
    }

    public void setFat(String fat) {
        this.fat = fat;
    }

    public String getProtein() {
        return protein;
    }

    public void setProtein(String protein) {
        this.protein = protein;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getKaroly() {
        return karoly;
    }

    public void setKaroly(String karoly) {
        this.karoly = karoly;
    }

    public String getId() {

        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public FoodStates() {

    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeDouble(weight);
        dest.writeString(karoly);
        dest.writeString(name);
        dest.writeString(fat);
        dest.writeString(protein);
        // imgurl goes before cho, unlike the field declarations; the Parcel constructor follows
        // this write order.
        dest.writeString(imgurl);
        dest.writeString(cho);
    }
}
