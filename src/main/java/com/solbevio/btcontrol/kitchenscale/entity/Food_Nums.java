/*
 * Pairs a states string with a list of FoodStates; the constructor and setList keep the caller's
 * list object itself, so later changes to it show through getList.
 */
package com.solbevio.btcontrol.kitchenscale.entity;

import java.util.ArrayList;

public class Food_Nums {
    private ArrayList<FoodStates> list;
    String states;

    public Food_Nums(String states, ArrayList<FoodStates> list) {
        this.states = states;
        this.list = list;
    }

    public ArrayList<FoodStates> getList() {
        return list;
    }

    public String getStates() {
        return states;
    }

    public void setList(ArrayList<FoodStates> list) {
        this.list = list;
    }

    public void setStates(String states) {
        this.states = states;
    }
}
