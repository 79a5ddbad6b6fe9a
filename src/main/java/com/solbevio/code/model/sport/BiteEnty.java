package com.solbevio.code.model.sport;

import java.util.List;

/**
 * A food of the catalogue: its id, name, brand, its kcal per 100 g and the portion units it can
 * also be measured in (units: unit_id, unit, eat_weight). unitList holds the units offered when
 * choosing an amount, grams first; check marks a food already chosen for the meal. Two entries
 * with the same id are the same food.
 */
public class BiteEnty {
    private long id;
    private String name;
    private String brand;
    private float calory;
    private List<BiteUnit> units;
    private List<BiteUnit> unitList;
    private boolean check;

    public BiteEnty() {
    }

    public BiteEnty(long id, String name, String brand, float calory, List<BiteUnit> units) {
        this.id = id;
        this.name = name;
        this.brand = brand;
        this.calory = calory;
        this.units = units;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public float getCalory() {
        return calory;
    }

    public List<BiteUnit> getUnits() {
        return units;
    }

    public List<BiteUnit> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<BiteUnit> unitList) {
        this.unitList = unitList;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BiteEnty && ((BiteEnty) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
