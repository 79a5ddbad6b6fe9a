/*
 * Holds one food record (brand, code, name, type, units, image URL and many nutrient values) and
 * extends DBFlow's BaseModel so it can be used with that library's model operations. Every value
 * except id is kept as a String, including weight and is_liquid. Nothing here parses or checks
 * them, so callers must turn text into numbers themselves and handle null or non-numeric content.
 * Each field has a plain getter and setter with no validation or side effects.
 */
package com.solbevio.btcontrol.kitchenscale.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class Foods extends BaseModel {

    private String brand;
    private String calcium;
    private String calory;
    private String carbohydrate;
    private String carotene;
    private String cholesterol;
    private String code;
    private String copper;
    private String fat;
    private String fiber_dietary;
    private String health_light;
    /**
     * The only int field; it stays 0 until set, so 0 cannot be told apart from an id that was
     * never assigned.
     */
    private int id;
    private String iodine;
    private String iron;
    /**
     * Stored as a String, not a boolean, so any check on it compares text.
     */
    private String is_liquid;
    private String kalium;
    private String lactoflavin;
    private String magnesium;
    private String manganese;
    private String name;
    private String natrium;
    private String niacin;
    private String phosphor;
    private String protein;
    private String selenium;
    private String status;
    private String thiamine;
    private String thumb_image_url;
    /**
     * tpe and type are separate fields; setting one leaves the other unchanged.
     */
    private String tpe;
    private String type;
    private String units;
    private String usedegree;
    private String vitamin_a;
    private String vitamin_c;
    private String vitamin_e;
    /**
     * Text here, while FoodStates keeps weight as a double. Copying between them needs a parse
     * such as Double.parseDouble, which throws on null or non-numeric text.
     */
    private String weight;
    private String zinc;

    /**
     * Every String field starts as null and id as 0, so getters return null until the matching
     * setter runs.
     */
    public Foods() {
    }

    public String getBrand() {
        return brand;
    }

    public String getCalcium() {
        return calcium;
    }

    public String getCalory() {
        return calory;
    }

    public String getCarbohydrate() {
        return carbohydrate;
    }

    public String getCarotene() {
        return carotene;
    }

    public String getCholesterol() {
        return cholesterol;
    }

    public String getCode() {
        return code;
    }

    public String getCopper() {
        return copper;
    }

    public String getFat() {
        return fat;
    }

    public String getFiber_dietary() {
        return fiber_dietary;
    }

    public String getHealth_light() {
        return health_light;
    }

    public int getId() {
        return id;
    }

    public String getIodine() {
        return iodine;
    }

    public String getIron() {
        return iron;
    }

    public String getIs_liquid() {
        return is_liquid;
    }

    public String getKalium() {
        return kalium;
    }

    public String getLactoflavin() {
        return lactoflavin;
    }

    public String getMagnesium() {
        return magnesium;
    }

    public String getManganese() {
        return manganese;
    }

    public String getName() {
        return name;
    }

    public String getNatrium() {
        return natrium;
    }

    public String getNiacin() {
        return niacin;
    }

    public String getPhosphor() {
        return phosphor;
    }

    public String getProtein() {
        return protein;
    }

    public String getSelenium() {
        return selenium;
    }

    public String getStatus() {
        return status;
    }

    public String getThiamine() {
        return thiamine;
    }

    public String getThumb_image_url() {
        return thumb_image_url;
    }

    public String getTpe() {
        return tpe;
    }

    public String getType() {
        return type;
    }

    public String getUnits() {
        return units;
    }

    public String getUsedegree() {
        return usedegree;
    }

    public String getVitamin_a() {
        return vitamin_a;
    }

    public String getVitamin_c() {
        return vitamin_c;
    }

    public String getVitamin_e() {
        return vitamin_e;
    }

    public String getWeight() {
        return weight;
    }

    public String getZinc() {
        return zinc;
    }

    /**
     * Each setter overwrites its field unconditionally; passing null clears the value.
     */
    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCalcium(String calcium) {
        this.calcium = calcium;
    }

    public void setCalory(String calory) {
        this.calory = calory;
    }

    public void setCarbohydrate(String carbohydrate) {
        this.carbohydrate = carbohydrate;
    }

    public void setCarotene(String carotene) {
        this.carotene = carotene;
    }

    public void setCholesterol(String cholesterol) {
        this.cholesterol = cholesterol;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCopper(String copper) {
        this.copper = copper;
    }

    public void setFat(String fat) {
        this.fat = fat;
    }

    public void setFiber_dietary(String fiber_dietary) {
        this.fiber_dietary = fiber_dietary;
    }

    public void setHealth_light(String health_light) {
        this.health_light = health_light;
    }

    /**
     * Accepts any int, including zero or negative; nothing here enforces uniqueness.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setIodine(String iodine) {
        this.iodine = iodine;
    }

    public void setIron(String iron) {
        this.iron = iron;
    }

    public void setIs_liquid(String is_liquid) {
        this.is_liquid = is_liquid;
    }

    public void setKalium(String kalium) {
        this.kalium = kalium;
    }

    public void setLactoflavin(String lactoflavin) {
        this.lactoflavin = lactoflavin;
    }

    public void setMagnesium(String magnesium) {
        this.magnesium = magnesium;
    }

    public void setManganese(String manganese) {
        this.manganese = manganese;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNatrium(String natrium) {
        this.natrium = natrium;
    }

    public void setNiacin(String niacin) {
        this.niacin = niacin;
    }

    public void setPhosphor(String phosphor) {
        this.phosphor = phosphor;
    }

    public void setProtein(String protein) {
        this.protein = protein;
    }

    public void setSelenium(String selenium) {
        this.selenium = selenium;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThiamine(String thiamine) {
        this.thiamine = thiamine;
    }

    /**
     * Stored as given; the URL format is not checked.
     */
    public void setThumb_image_url(String thumb_image_url) {
        this.thumb_image_url = thumb_image_url;
    }

    public void setTpe(String tpe) {
        this.tpe = tpe;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public void setUsedegree(String usedegree) {
        this.usedegree = usedegree;
    }

    public void setVitamin_a(String vitamin_a) {
        this.vitamin_a = vitamin_a;
    }

    public void setVitamin_c(String vitamin_c) {
        this.vitamin_c = vitamin_c;
    }

    public void setVitamin_e(String vitamin_e) {
        this.vitamin_e = vitamin_e;
    }

    /**
     * Stores the text exactly as given, with no trimming, unit conversion or number check.
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setZinc(String zinc) {
        this.zinc = zinc;
    }
}
