/*
 * Plain holder of one product row as read from JSON: a title, an image, two prices, a coupon
 * address and a link, all set and read only through accessors.
 */
package com.solbevio.code.model;

/**
 * One recommended product of the static commodity list ("/static/23551053.json").
 */
public class CommodityEntity {
    private String title;
    private String img;
    /**
     * price and discounted_price are separate ints; nothing here compares them, derives one from
     * the other or applies a unit or scaling.
     */
    private int price;
    private int discounted_price;
    private String coupon_url;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getDiscounted_price() {
        return discounted_price;
    }

    public void setDiscounted_price(int discounted_price) {
        this.discounted_price = discounted_price;
    }

    public String getCoupon_url() {
        return coupon_url;
    }

    /**
     * Setters keep null or empty strings as given.
     */
    public void setCoupon_url(String coupon_url) {
        this.coupon_url = coupon_url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
