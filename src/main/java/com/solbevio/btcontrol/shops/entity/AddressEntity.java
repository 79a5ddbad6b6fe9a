/*
 * Wraps the address list. Each DataBean is Parcelable, so one address can be passed to another
 * screen, and exposes only getters.
 */
package com.solbevio.btcontrol.shops.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** The account's delivery addresses, as sent by GET /address (wrapped as {"data": [...]}). */
public class AddressEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The only constructor reads a Parcel, so entries come either from the response parser or from
     * CREATOR.
     */
    public static class DataBean implements Parcelable {
        private int id;
        private String fullname;
        private String phone;
        private String province;
        private String city;
        private String area;
        private String address;
        /** "y" for the default address, "n" otherwise. */
        private String isdefault;

        /**
         * Must read in the same order writeToParcel writes: id, then the seven strings.
         */
        protected DataBean(Parcel in) {
            id = in.readInt();
            fullname = in.readString();
            phone = in.readString();
            province = in.readString();
            city = in.readString();
            area = in.readString();
            address = in.readString();
            // Stored as a string; callers compare it with "y" rather than testing a boolean.
            isdefault = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(fullname);
            dest.writeString(phone);
            dest.writeString(province);
            dest.writeString(city);
            dest.writeString(area);
            dest.writeString(address);
            dest.writeString(isdefault);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Rebuilds addresses and arrays of addresses from a Parcel.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public int getId() { return id; }
        public String getFullname() { return fullname; }
        public String getPhone() { return phone; }
        public String getProvince() { return province; }
        public String getCity() { return city; }
        public String getArea() { return area; }
        public String getAddress() { return address; }
        public String getIsdefault() { return isdefault; }
    }
}
