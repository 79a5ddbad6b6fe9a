/*
 * Maps the order list into nested beans. Each order DataBean copies its delivery address fields
 * and holds a list of ProductsBean, and each product carries a SellerBean. All three levels are
 * Parcelable, so a whole order can be passed in one Parcel together with its products and sellers.
 */
package com.solbevio.btcontrol.shops.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's shop orders, as sent by GET /order (wrapped as {"data": [...]}). Prices are in
 * hundredths; status is pending, paid, complete or cancel.
 */
public class OrderEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** One order: its delivery address and the products bought. */
    public static class DataBean implements Parcelable {
        private int id;
        private String ouid;
        private String status;
        /**
         * The order total in hundredths: for example, 1999 stands for 19.99.
         */
        private int price;
        private int score;
        private String fullname;
        private String phone;
        private String province;
        private String city;
        private String area;
        private String address;
        /**
         * Written with writeTypedList and read back with ProductsBean.CREATOR. That is why
         * ProductsBean has to be Parcelable with its own CREATOR.
         */
        private List<ProductsBean> products;

        /**
         * Reads fields in the same order as writeToParcel. The product list comes last, after the
         * address strings.
         */
        protected DataBean(Parcel in) {
            id = in.readInt();
            ouid = in.readString();
            status = in.readString();
            price = in.readInt();
            score = in.readInt();
            fullname = in.readString();
            phone = in.readString();
            province = in.readString();
            city = in.readString();
            area = in.readString();
            address = in.readString();
            // A null list was written as a null marker and comes back as null, not as an empty
            // list.
            products = in.createTypedArrayList(ProductsBean.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(ouid);
            dest.writeString(status);
            dest.writeInt(price);
            dest.writeInt(score);
            dest.writeString(fullname);
            dest.writeString(phone);
            dest.writeString(province);
            dest.writeString(city);
            dest.writeString(area);
            dest.writeString(address);
            // The list is written last so that its length-prefixed entries follow all the scalar
            // fields.
            dest.writeTypedList(products);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Rebuilds orders and arrays of orders from a Parcel.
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
        public String getOuid() { return ouid; }
        public String getStatus() { return status; }
        public int getPrice() { return price; }
        public int getScore() { return score; }
        public String getFullname() { return fullname; }
        public String getPhone() { return phone; }
        public String getProvince() { return province; }
        public String getCity() { return city; }
        public String getArea() { return area; }
        public String getAddress() { return address; }
        public List<ProductsBean> getProducts() { return products; }

        /** One product line of an order, with its shipping once sent. */
        public static class ProductsBean implements Parcelable {
            /**
             * The fields mirror one product line of the response. The parcel code below keeps
             * their order: ints, strings, then price, score and quantity, then the shipping
             * strings and the seller.
             */
            private int id;
            private int sid;
            private int pid;
            private int aid;
            private String title;
            private String description;
            private String cover;
            private String images;
            private String tag;
            private int price;
            private int score;
            private int quantity;
            private String ship_id;
            private String ship_provider;
            /**
             * This is ProductsBean's own nested SellerBean, not the ShopTopEntity seller used by
             * the cart.
             */
            private SellerBean seller;

            /**
             * Reads in the order writeToParcel writes. A mismatch would shift every later value.
             */
            protected ProductsBean(Parcel in) {
                id = in.readInt();
                sid = in.readInt();
                pid = in.readInt();
                aid = in.readInt();
                title = in.readString();
                description = in.readString();
                cover = in.readString();
                images = in.readString();
                tag = in.readString();
                price = in.readInt();
                score = in.readInt();
                quantity = in.readInt();
                ship_id = in.readString();
                ship_provider = in.readString();
                // The seller is read with SellerBean's class loader; if it was written as null,
                // this gives null.
                seller = in.readParcelable(SellerBean.class.getClassLoader());
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeInt(sid);
                dest.writeInt(pid);
                dest.writeInt(aid);
                dest.writeString(title);
                dest.writeString(description);
                dest.writeString(cover);
                dest.writeString(images);
                dest.writeString(tag);
                dest.writeInt(price);
                dest.writeInt(score);
                dest.writeInt(quantity);
                dest.writeString(ship_id);
                dest.writeString(ship_provider);
                // Writes the seller last, as a nested parcelable with its own class name.
                dest.writeParcelable(seller, flags);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Rebuilds product lines when an order's typed list is read.
             */
            public static final Creator<ProductsBean> CREATOR = new Creator<ProductsBean>() {
                @Override
                public ProductsBean createFromParcel(Parcel in) {
                    return new ProductsBean(in);
                }

                @Override
                public ProductsBean[] newArray(int size) {
                    return new ProductsBean[size];
                }
            };

            public int getId() { return id; }
            public int getSid() { return sid; }
            public int getPid() { return pid; }
            public int getAid() { return aid; }
            public String getTitle() { return title; }
            public String getDescription() { return description; }
            public String getCover() { return cover; }
            public String getImages() { return images; }
            public String getTag() { return tag; }
            public int getPrice() { return price; }
            public int getScore() { return score; }
            public int getQuantity() { return quantity; }
            /**
             * quantity is the only product field that can be changed after parsing.
             */
            public void setQuantity(int quantity) { this.quantity = quantity; }
            public String getShip_id() { return ship_id; }
            public String getShip_provider() { return ship_provider; }
            public SellerBean getSeller() { return seller; }

            /** The shop that sold the product; returns are sent to its owner at this address. */
            public static class SellerBean implements Parcelable {
                private String owner;
                private String phone;
                private String address;

                /**
                 * Reads the three strings in the same order writeToParcel writes them: owner,
                 * phone, address.
                 */
                protected SellerBean(Parcel in) {
                    owner = in.readString();
                    phone = in.readString();
                    address = in.readString();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(owner);
                    dest.writeString(phone);
                    dest.writeString(address);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Rebuilds the seller during readParcelable in ProductsBean.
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

                public String getOwner() { return owner; }
                public String getPhone() { return phone; }
                public String getAddress() { return address; }
            }
        }
    }
}
