package com.solbevio.btlib.util;

/**
 * Conversions between kilograms and the other weight units: jin (half a kilogram), pounds and
 * stones ("stones:pounds", 14 pounds a stone).
 */
public class WeightUnitUtil {

    private static final float LB_PER_KG = 2.2046226f;

    public static float KG2JIN(float kg) {
        return kg * 2;
    }

    public static float JIN2KG(float jin) {
        return jin / 2;
    }

    public static float KG2LB(float kg) {
        return kg * LB_PER_KG;
    }

    public static float LB2KG(float lb) {
        return lb / LB_PER_KG;
    }

    /** Gives "stones:pounds" with the pounds to one decimal, for example "10:5.5". */
    public static String KG2ST(float kg) {
        float lb = KG2LB(kg);
        int stones = (int) (lb / 14);
        float pounds = Math.round((lb - stones * 14) * 10) / 10f;
        if (pounds >= 14) {
            stones++;
            pounds -= 14;
        }
        return stones + ":" + pounds;
    }

    /** Reads the "stones:pounds" form that KG2ST gives. */
    public static float ST2KG(String st) {
        String[] parts = st.split(":");
        return LB2KG(Integer.parseInt(parts[0]) * 14 + Float.parseFloat(parts[1]));
    }
}
