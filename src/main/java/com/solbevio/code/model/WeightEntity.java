package com.solbevio.code.model;

import android.content.Context;
import android.os.Parcel;

import com.solbevio.code.code.util.StandardUtil;

/**
 * A weighing (mtype "weight"): weight in kg, the person's height (cm), sex (1 man, 0 woman) and
 * age at that time, the scale's impedance r1, and the body values computed from them (score, bw,
 * bmi, axunge = body fat %, water %, muscle %, bone, viscera level, metabolism kcal).
 * scaleweight / scaleproperty are the weight text and unit code as the scale showed them.
 */
public class WeightEntity extends PutBase {
    private float weight;
    private int height;
    private int sex;
    private int age;
    private float r1;
    private int score;
    private float bw;
    private float bmi;
    private float axunge;
    private float water;
    private float muscle;
    private float bone;
    private float viscera;
    private float metabolism;
    private String scaleweight;
    private byte scaleproperty;
    private int xPosition;

    public WeightEntity() {
        setMtype(DataType.WEIGHT.getType());
    }

    protected WeightEntity(Parcel in) {
        super(in);
        weight = in.readFloat();
        height = in.readInt();
        sex = in.readInt();
        age = in.readInt();
        r1 = in.readFloat();
        score = in.readInt();
        bw = in.readFloat();
        bmi = in.readFloat();
        axunge = in.readFloat();
        water = in.readFloat();
        muscle = in.readFloat();
        bone = in.readFloat();
        viscera = in.readFloat();
        metabolism = in.readFloat();
        scaleweight = in.readString();
        scaleproperty = in.readByte();
    }

    public static final Creator<WeightEntity> CREATOR = new Creator<WeightEntity>() {
        @Override
        public WeightEntity createFromParcel(Parcel in) {
            return new WeightEntity(in);
        }

        @Override
        public WeightEntity[] newArray(int size) {
            return new WeightEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(weight);
        dest.writeInt(height);
        dest.writeInt(sex);
        dest.writeInt(age);
        dest.writeFloat(r1);
        dest.writeInt(score);
        dest.writeFloat(bw);
        dest.writeFloat(bmi);
        dest.writeFloat(axunge);
        dest.writeFloat(water);
        dest.writeFloat(muscle);
        dest.writeFloat(bone);
        dest.writeFloat(viscera);
        dest.writeFloat(metabolism);
        dest.writeString(scaleweight);
        dest.writeByte(scaleproperty);
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public float getR1() {
        return r1;
    }

    public void setR1(float r1) {
        this.r1 = r1;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public float getBw() {
        return bw;
    }

    public void setBw(float bw) {
        this.bw = bw;
    }

    public float getBmi() {
        return bmi;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public float getAxunge() {
        return axunge;
    }

    public void setAxunge(float axunge) {
        this.axunge = axunge;
    }

    public float getWater() {
        return water;
    }

    public void setWater(float water) {
        this.water = water;
    }

    public float getMuscle() {
        return muscle;
    }

    public void setMuscle(float muscle) {
        this.muscle = muscle;
    }

    public float getBone() {
        return bone;
    }

    public void setBone(float bone) {
        this.bone = bone;
    }

    public float getViscera() {
        return viscera;
    }

    public void setViscera(float viscera) {
        this.viscera = viscera;
    }

    public float getMetabolism() {
        return metabolism;
    }

    public void setMetabolism(float metabolism) {
        this.metabolism = metabolism;
    }

    public String getScaleweight() {
        return scaleweight;
    }

    public void setScaleweight(String scaleweight) {
        this.scaleweight = scaleweight;
    }

    public byte getScaleproperty() {
        return scaleproperty;
    }

    public void setScaleproperty(byte scaleproperty) {
        this.scaleproperty = scaleproperty;
    }

    /**
     * The weight as shown in the user's unit (unit is that unit's text, e.g. "kg"): the scale's
     * own text when it showed this unit, else the converted kilograms.
     */
    public String getDisplayWeight(Context context, String unit) {
        return StandardUtil.getWeightExchangeValue(context, weight, scaleweight, scaleproperty);
    }

    /** Place of this record on a trend chart's x axis (not stored or sent). */
    public void setxPosition(int xPosition) {
        this.xPosition = xPosition;
    }
}
