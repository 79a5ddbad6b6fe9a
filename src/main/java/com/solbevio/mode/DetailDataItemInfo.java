/*
 * A serializable holder for one displayed figure: a float value, its ready-made text and unit, and
 * two int ids, all stored exactly as given.
 */
package com.solbevio.mode;

import java.io.Serializable;

public class DetailDataItemInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * value and displayValue are independent; setting one never updates the other, so a caller
	 * changing 72.5 to 73.0 must also set the text.
	 */
	private float value;
    private String displayValue;
    private String unit;
    private int bgId;
    private int imageId;
    
	/**
	 * Static accessor for the serialization constant, always 1.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public int getBgId() {
        return bgId;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public int getImageId() {
        return imageId;
    }

    public String getUnit() {
        return unit;
    }

    public float getValue() {
        return value;
    }

    public void setBgId(int bgId) {
        this.bgId = bgId;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValue(float value) {
        this.value = value;
    }

}
