package com.solbevio.mode;

/** The scale in use: the product it is (0 while unknown). */
public class ScaleInfo {
    private int product_id;

    public int getProduct_id() {
        return product_id;
    }
}
