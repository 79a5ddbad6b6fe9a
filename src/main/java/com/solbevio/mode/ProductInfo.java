/*
 * Plain bean with a getter and a setter for each of its four fields; an unset id reads 0 and unset
 * strings read null.
 */
package com.solbevio.mode;

/** A scale product: its id and its maker's name, address and phone. */
public class ProductInfo {
    private int id;
    private String name;
    private String address;
    private String phone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
