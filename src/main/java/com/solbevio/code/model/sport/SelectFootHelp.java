package com.solbevio.code.model.sport;

/**
 * A food chosen for a meal: the food, the amount in the chosen unit and the meal's name. Two
 * choices of the same food in the same unit are equal, so a meal merges them.
 */
public class SelectFootHelp {
    private BiteEnty biteEnty;
    private float selectNumber;
    private BiteUnit biteUnit;
    private String type;

    public SelectFootHelp(BiteEnty biteEnty, float selectNumber, BiteUnit biteUnit) {
        this.biteEnty = biteEnty;
        this.selectNumber = selectNumber;
        this.biteUnit = biteUnit;
    }

    public BiteEnty getBiteEnty() {
        return biteEnty;
    }

    public float getSelectNumber() {
        return selectNumber;
    }

    public void setSelectNumber(float selectNumber) {
        this.selectNumber = selectNumber;
    }

    public BiteUnit getBiteUnit() {
        return biteUnit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SelectFootHelp && ((SelectFootHelp) o).biteEnty.equals(biteEnty)
                && ((SelectFootHelp) o).biteUnit.getUnit_id() == biteUnit.getUnit_id();
    }

    @Override
    public int hashCode() {
        return biteEnty.hashCode() * 31 + biteUnit.getUnit_id();
    }
}
