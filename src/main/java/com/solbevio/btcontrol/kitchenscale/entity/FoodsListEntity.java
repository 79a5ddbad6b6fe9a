/*
 * Shares one FoodStates list through a static instance: newInstance builds it on first call and
 * returns that same object afterwards.
 */
package com.solbevio.btcontrol.kitchenscale.entity;

import java.util.ArrayList;

public class FoodsListEntity {
    private ArrayList<FoodStates> list;
    private static FoodsListEntity instence = null;
    public static FoodsListEntity newInstance() {
        if (instence == null) {
            instence = new FoodsListEntity();
        }
        return instence;
    }
    /**
     * Starts with an empty list, so getList is non-null unless setList stores null.
     */
    public FoodsListEntity() {
        list = new ArrayList<FoodStates>();

    }

    /**
     * Passing null makes the next newInstance build a fresh, empty instance.
     */
    public static void setInstence(FoodsListEntity manage) {
        FoodsListEntity.instence = manage;
    }

    public ArrayList<FoodStates> getList() {
        return list;
    }

    public void setList(ArrayList<FoodStates> list) {
        this.list = list;
    }
}
