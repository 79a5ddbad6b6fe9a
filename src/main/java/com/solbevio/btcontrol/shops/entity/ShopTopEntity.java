/*
 * Holds one JSON response as a list of product records, each of which can be passed between
 * Android components as a Parcelable that nests its seller as a second Parcelable. Both records
 * and sellers use a writeToParcel and constructor pair that must read fields in exactly the order
 * they were written.
 */
package com.solbevio.btcontrol.shops.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A page of shop products, as sent by /shop/top/product, /product and /shop/product/q (wrapped
 * as {"data": [...]}). Price is in hundredths; cover and images hold comma-separated names.
 */
public class ShopTopEntity {

    /**
     * No code here assigns this list, so it stays null unless the parser fills it.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Only the fields from id through seller are parcelled; the remaining four are not.
     */
    public static class DataBean implements Parcelable {
        private int id;
        private int sid;
        private String title;
        private String description;
        private String cover;
        private String images;
        private int price;
        private int score;
        private String status;
        private String tag;
        private SellerBean seller;
        /**
         * These four fields only have setters and are never written to the parcel, so a record
         * rebuilt from a parcel has them at 0.
         */
        private int id_2;
        private int pid;
        private int loc;
        private long ts;

        /**
         * A no-argument constructor for building records without a parcel.
         */
        public DataBean() {
        }

        /**
         * Reads in the same order that writeToParcel writes: two ints, four strings, two ints, two
         * strings, then the seller. Changing the order on only one side misaligns every later
         * field.
         */
        protected DataBean(Parcel in) {
            id = in.readInt();
            sid = in.readInt();
            title = in.readString();
            description = in.readString();
            cover = in.readString();
            images = in.readString();
            price = in.readInt();
            score = in.readInt();
            status = in.readString();
            tag = in.readString();
            // The seller's class loader lets readParcelable find SellerBean's CREATOR; a seller
            // written as null comes back as null.
            seller = in.readParcelable(SellerBean.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(sid);
            dest.writeString(title);
            dest.writeString(description);
            dest.writeString(cover);
            dest.writeString(images);
            dest.writeInt(price);
            dest.writeInt(score);
            dest.writeString(status);
            dest.writeString(tag);
            // Writes the seller's class name ahead of its fields, which is what readParcelable
            // reads back.
            dest.writeParcelable(seller, flags);
        }

        @Override
        public int describeContents() {
            // 0 means the content holds no file descriptors.
            return 0;
        }

        /**
         * Android looks up this static field by name to rebuild records, for example when a
         * DataBean is read back from an Intent's extras.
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
        public void setId(int id) { this.id = id; }
        public int getSid() { return sid; }
        public void setSid(int sid) { this.sid = sid; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getDescription() { return description; }
        public void setDescription(String description) { this.description = description; }
        public String getCover() { return cover; }
        public void setCover(String cover) { this.cover = cover; }
        public String getImages() { return images; }
        public void setImages(String images) { this.images = images; }
        public int getPrice() { return price; }
        public void setPrice(int price) { this.price = price; }
        public int getScore() { return score; }
        public void setScore(int score) { this.score = score; }
        public String getStatus() { return status; }
        public void setStatus(String status) { this.status = status; }
        public String getTag() { return tag; }
        public void setTag(String tag) { this.tag = tag; }
        /**
         * Only the parcel constructor assigns seller in the code shown; there is no setter.
         */
        public SellerBean getSeller() { return seller; }
        public void setId_2(int id_2) { this.id_2 = id_2; }
        public void setPid(int pid) { this.pid = pid; }
        public void setLoc(int loc) { this.loc = loc; }
        public void setTs(long ts) { this.ts = ts; }

        /** The shop selling a product; its phone is the one the detail screen offers to call. */
        public static class SellerBean implements Parcelable {
            private int id;
            private String phone;
            private String description;

            public SellerBean() {
            }

            /**
             * Reads id, phone and description in the same order that writeToParcel below writes
             * them.
             */
            protected SellerBean(Parcel in) {
                id = in.readInt();
                phone = in.readString();
                description = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeString(phone);
                dest.writeString(description);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Reached through readParcelable in DataBean's parcel constructor to rebuild the
             * nested seller.
             */
            public static final Creator<SellerBean> CREATOR = new Creator<SellerBean>() {
                @Override
                public SellerBean createFromParcel(Parcel in) {
                    return new SellerBean(in);
                }

                @Override
                public SellerBean[] newArray(int size) {
                    return new SellerBean[size];
                }
            };

            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public String getPhone() { return phone; }
            public void setPhone(String phone) { this.phone = phone; }
            public String getDescription() { return description; }
            public void setDescription(String description) { this.description = description; }
        }
    }
}
