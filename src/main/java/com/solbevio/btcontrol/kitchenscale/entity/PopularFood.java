/*
 * DBFlow model holding a food id as an int and a tpe string, each set and read through plain
 * accessors with no checks or conversion.
 */
package com.solbevio.btcontrol.kitchenscale.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

//最常使用
public class PopularFood extends BaseModel {
    private int food_id;
    private String tpe;

    public int getFood_id() {
        return food_id;
    }

    public String getTpe() {
        return tpe;
    }

    public void setFood_id(int food_id) {
        this.food_id = food_id;
    }

    public void setTpe(String tpe) {
        this.tpe = tpe;
    }
}
