package com.solbevio.code.model.sport;

/**
 * A sport of the catalogue (id, name, type, MET) with the minutes and kcal chosen for it; check
 * marks a sport already chosen. Two entries with the same id are the same sport.
 */
public class SportEntity {
    private long id;
    private String name;
    private String type;
    private float met;
    private int min;
    private int kilo;
    private boolean check;

    public SportEntity(long id, String name, String type, float met) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.met = met;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public float getMet() {
        return met;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getKilo() {
        return kilo;
    }

    public void setKilo(int kilo) {
        this.kilo = kilo;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SportEntity && ((SportEntity) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
