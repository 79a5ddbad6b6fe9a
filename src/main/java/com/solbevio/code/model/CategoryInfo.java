/*
 * Holds one category as an id and a title, and lets it pass between Android components by writing
 * both into a Parcel and rebuilding them through CREATOR.
 */
package com.solbevio.code.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An article category of "/public/bdcategories": {id, title}. Travels as a Parcelable extra.
 */
public class CategoryInfo implements Parcelable {
    private int id;
    private String title;

    public CategoryInfo() {
    }

    /**
     * Reads in the same order writeToParcel writes, an int and then a string; swapping either side
     * alone would misread both values. Example: id 3 with title "Diet" comes back as 3 and "Diet".
     */
    protected CategoryInfo(Parcel in) {
        id = in.readInt();
        title = in.readString();
    }

    public static final Creator<CategoryInfo> CREATOR = new Creator<CategoryInfo>() {
        @Override
        public CategoryInfo createFromParcel(Parcel in) {
            return new CategoryInfo(in);
        }

        @Override
        public CategoryInfo[] newArray(int size) {
            return new CategoryInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
