/*
 * Maps the cart response into a list of DataBean entries. Each entry is Parcelable, so it can be
 * handed to another screen; the outer wrapper itself is not Parcelable.
 */
package com.solbevio.btcontrol.shops;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbevio.btcontrol.shops.entity.ShopTopEntity;

import java.util.List;

/**
 * The cart, as sent by GET /cart (wrapped as {"data": [...]}): one entry per product with its
 * quantity. selected (1 = ticked) is kept by the cart screen only.
 */
public class WoodEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One cart entry. The constructor that reads a Parcel and writeToParcel must handle the fields
     * in exactly the same order and with the same types.
     */
    public static class DataBean implements Parcelable {
        private int id;
        private int pid;
        private int sid;
        private String title;
        private String description;
        private String cover;
        private String images;
        private int price;
        private int points;
        private int score;
        private int quantity;
        private String status;
        private String tag;
        private int selected;
        /**
         * Uses ShopTopEntity's seller type and is read with that class's loader, so it must stay
         * Parcelable.
         */
        private ShopTopEntity.DataBean.SellerBean seller;

        public DataBean() {
        }

        /**
         * Reads fields in the same order writeToParcel wrote them. A new field must be added at
         * the same position in both methods, or every later field is read wrongly.
         */
        protected DataBean(Parcel in) {
            id = in.readInt();
            pid = in.readInt();
            sid = in.readInt();
            title = in.readString();
            description = in.readString();
            cover = in.readString();
            images = in.readString();
            price = in.readInt();
            points = in.readInt();
            score = in.readInt();
            quantity = in.readInt();
            status = in.readString();
            tag = in.readString();
            selected = in.readInt();
            // A null seller was written as a null marker, and reading it gives null back.
            seller = in.readParcelable(ShopTopEntity.DataBean.SellerBean.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(pid);
            dest.writeInt(sid);
            dest.writeString(title);
            dest.writeString(description);
            dest.writeString(cover);
            dest.writeString(images);
            dest.writeInt(price);
            dest.writeInt(points);
            dest.writeInt(score);
            dest.writeInt(quantity);
            dest.writeString(status);
            dest.writeString(tag);
            // selected travels in the parcel as well, so the ticked state survives being passed to
            // another screen.
            dest.writeInt(selected);
            dest.writeParcelable(seller, flags);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so 0.
            return 0;
        }

        /**
         * Android uses CREATOR to rebuild entries and arrays of entries from a Parcel.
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
        public int getPid() { return pid; }
        public void setPid(int pid) { this.pid = pid; }
        public int getSid() { return sid; }
        public String getTitle() { return title; }
        public String getDescription() { return description; }
        public void setDescription(String description) { this.description = description; }
        public String getCover() { return cover; }
        public void setCover(String cover) { this.cover = cover; }
        public String getImages() { return images; }
        public void setImages(String images) { this.images = images; }
        public int getPrice() { return price; }
        public void setPrice(int price) { this.price = price; }
        public int getPoints() { return points; }
        public int getScore() { return score; }
        public void setScore(int score) { this.score = score; }
        /**
         * setQuantity and setCount write this same field.
         */
        public int getQuantity() { return quantity; }
        public void setQuantity(int quantity) { this.quantity = quantity; }
        /** The count of a single bought item: the quantity ordered. */
        public void setCount(int count) { this.quantity = count; }
        public String getStatus() { return status; }
        public String getTag() { return tag; }
        public int getSelected() { return selected; }
        public void setSelected(int selected) { this.selected = selected; }
        public ShopTopEntity.DataBean.SellerBean getSeller() { return seller; }
    }
}
