/*
 * Shares one WoodListStateEntity through a static field, created lazily, whose list of
 * WoodEntity.DataBean items callers read or replace.
 */
package com.solbevio.btcontrol.shops.entity;

import com.solbevio.btcontrol.shops.WoodEntity;

import java.util.ArrayList;

public class WoodListStateEntity {
    private static WoodListStateEntity instence=null;
    public WoodListStateEntity() {

    }

    public static  WoodListStateEntity newInstance(){

        if(instence==null){
            instence=new WoodListStateEntity();
        }
        return instence;

    }

    /**
     * Setting null here makes the next newInstance build a fresh object with an empty list.
     */
    public static void setInstence(WoodListStateEntity instence) {
        WoodListStateEntity.instence = instence;
    }


    ArrayList<WoodEntity.DataBean> list = new ArrayList<>();

    public ArrayList<WoodEntity.DataBean> getList() {
        return list;
    }

    public void setList(ArrayList<WoodEntity.DataBean> list) {
        this.list = list;
    }
}
