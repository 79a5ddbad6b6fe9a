package com.solbevio.code.model.sport;

/**
 * A unit a food is measured in: unit_id -1 for grams, -2 for millilitres, else a portion unit
 * (bowl, piece...) weighing eat_weight grams. amount is the amount a choice starts with and
 * calory the kcal of that amount. A food diary entry in a portion unit keeps it as JSON.
 */
public class BiteUnit {
    private int unit_id;
    private String unit;
    private int amount;
    private int calory;
    private float eat_weight;

    public BiteUnit() {
    }

    public BiteUnit(int unit_id, String unit, int amount, int calory, float eat_weight) {
        this.unit_id = unit_id;
        this.unit = unit;
        this.amount = amount;
        this.calory = calory;
        this.eat_weight = eat_weight;
    }

    public int getUnit_id() {
        return unit_id;
    }

    public String getUnit() {
        return unit;
    }

    public int getAmount() {
        return amount;
    }

    public int getCalory() {
        return calory;
    }

    public float getEat_weight() {
        return eat_weight;
    }

    /** The kcal of one unit. */
    public float getUnitKilo() {
        return (float) calory / amount;
    }
}
