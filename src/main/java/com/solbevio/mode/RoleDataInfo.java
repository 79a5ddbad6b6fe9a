/*
 * A serializable record of one body measurement, holding weight with its time plus body
 * composition figures, scale details, owner ids, a delete flag and a sync time. Values are stored
 * and returned as given: nothing here computes bmi from weight or checks ranges.
 */
package com.solbevio.mode;

import java.io.Serializable;

public class RoleDataInfo implements Serializable {
	/**
	 * Fixed at 1, so instances written by Java serialization load again only while this constant
	 * is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Shared string constants; this class never reads them itself.
	 */
	public static final String ROLEDATA_INTENT_FLAG="RoleData";
	public static final String ROLEDATA_NAME_INTENT_FLAG="name";
	
	/**
	 * Text label constants for weight and BMI values.
	 */
	public static final String TITLE_WEIGHT="体重";	
	public static final String TITLE_BMI="BMI";
	
	private long id;
	/**
	 * 体重
	 */
    private float weight;
    /**
     * 测量体重的时间
     */
    private String weight_time;
    /**
     * Kept as a String alongside the float weight; neither field is derived from or updated with
     * the other.
     */
    private String scaleweight;
    private long productid;
    /**
     * 测量体重设备的特性
     */
    private byte scaleproperty;
    /**
     * 体重指数 
     */
    private float bmi;
    /**
     * 脂肪率 
     */
    private float axunge;
    /**
     * 骨量 
     */
    private float bone;
    /**
     * 肌肉 
     */
    private float muscle;
    /**
     * 水量
     */
    private float water;
    /**
     * 基础代谢 
     */
    private float metabolism;
    /**
     * 代谢年龄
     */
    private float body_age;
    /**
     * 内脏脂肪
     */
    private float viscera;
    /**
     * account_id and role_id are ints while id and productid are longs.
     */
    private int account_id;
    private int role_id;
    /**
     * Int flag stored without checks; every value is accepted as given.
     */
    private int isdelete;
    private String sync_time;
    
	public int getAccount_id() {
		return account_id;
	}
	
	public float getAxunge() {
		return axunge;
	}
	
	public float getBmi() {
		return bmi;
	}
	
	public float getBody_age() {
		return body_age;
	}
	
	public float getBone() {
		return bone;
	}
	
	public long getId() {
		return id;
	}
	
	public int getIsdelete() {
		return isdelete;
	}
	
	public float getMetabolism() {
		return metabolism;
	}
	
	public float getMuscle() {
		return muscle;
	}
	
	public long getProductid() {
		return productid;
	}
	
	public int getRole_id() {
		return role_id;
	}
	
	/**
	 * The accessor names are camel case (getScaleProperty, getScaleWeight) while the fields are
	 * lower case, so under JavaBeans naming these properties are scaleProperty and scaleWeight.
	 */
	public byte getScaleProperty() {
		return scaleproperty;
	}
	
	public String getScaleWeight() {
		return scaleweight;
	}
	
	public String getSync_time() {
		return sync_time;
	}

	public float getViscera() {
		return viscera;
	}
	
	public float getWater() {
		return water;
	}
	
	public float getWeight() {
		return weight;
	}
	
	public String getWeight_time() {
		return weight_time;
	}
	
	/**
	 * Takes an int to match the field.
	 */
	public void setAccount_id(int account_id) {
		this.account_id = account_id;
	}
	
	public void setAxunge(float axunge) {
		this.axunge = axunge;
	}
	
	public void setBmi(float bmi) {
		this.bmi = bmi;
	}
	
	public void setBody_age(float body_age) {
		this.body_age = body_age;
	}
	
	public void setBone(float bone) {
		this.bone = bone;
	}
	
	public void setId(long id) {
		this.id = id;
	}

	public void setIsdelete(int isdelete) {
		this.isdelete = isdelete;
	}
	
	public void setMetabolism(float metabolism) {
		this.metabolism = metabolism;
	}
	
	public void setMuscle(float muscle) {
		this.muscle = muscle;
	}
	
	public void setProductid(long productid) {
		this.productid = productid;
	}
	
	public void setRole_id(int role_id) {
		this.role_id = role_id;
	}
	
	public void setScaleProperty(byte scaleproperty) {
		this.scaleproperty = scaleproperty;
	}
	
	public void setScaleWeight(String scaleweight) {
		this.scaleweight = scaleweight;
	}
	
	public void setSync_time(String sync_time) {
		this.sync_time = sync_time;
	}
	
	public void setViscera(float viscera) {
		this.viscera = viscera;
	}
	
	public void setWater(float water) {
		this.water = water;
	}
	
	public void setWeight(float weight) {
		this.weight = weight;
	}
	
	public void setWeight_time(String weight_time) {
		this.weight_time = weight_time;
	}

	@Override
	public String toString()
	{
		// Prints id, weight, weight_time, the composition figures, ids, isdelete and sync_time;
		// scaleweight, productid and scaleproperty are left out, so two records differing only
		// there print alike.
		return "RoleDataInfo{" + "id="
                + id + ", weight=" + weight + ", weight_time='" + weight_time
                + '\'' +  ", bmi=" + bmi + ", axunge="
				+ axunge + ", bone=" + bone + ", muscle=" + muscle + ", water="
				+ water + ", metabolism=" + metabolism +  ", body_age=" + body_age
				+ ", viscera=" + viscera + ", account_id=" + account_id
                + ", role_id=" + role_id + ", isdelete=" + isdelete
                + ", sync_time='" + sync_time + '\'' + '}';
	}
}
