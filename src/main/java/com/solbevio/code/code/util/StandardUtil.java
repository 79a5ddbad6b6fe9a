package com.solbevio.code.code.util;

import android.content.Context;
import android.text.TextUtils;

import com.solbevio.btlib.util.WeightUnitUtil;
import com.solbevio.code.code.business.Config;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Unit conversions and input rules. Weights are kept in kilograms and shown in the unit chosen in
 * Config: 1400 kg, 1401 lb, 1402 jin, 1403 st ("stones:pounds").
 * <p>
 * A record's scaleproperty tells how the scale showed its scaleweight text: bits 3-4 give the unit
 * (0 kg, 1 jin, 2 lb, 3 st, as in the codes 1, 9, 17 and 25 of the manual entry screens) and bits
 * 0-1 the number of decimals.
 */
public class StandardUtil {

    private static final int[] SCALE_UNITS = {1400, 1402, 1401, 1403};

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static String getWeightExchangeUnit(Context context) {
        switch (Config.getInstance(context).getIntWeightUnit()) {
            case 1401:
                return "lb";
            case 1402:
                return "jin";
            case 1403:
                return "st:lb";
            default:
                return "kg";
        }
    }

    /** The weight in the user's unit with the decimals of scaleProperty, e.g. "60.0". */
    public static String getWeightExchangeValue(Context context, float weight, String scaleWeight, byte scaleProperty) {
        return formatWeight(context, weight, scaleWeight, scaleProperty, false);
    }

    /** As getWeightExchangeValue, but without trailing zeros, e.g. "60" or "60.5". */
    public static String getWeightExchangeValueforVer2(Context context, float weight, String scaleWeight, byte scaleProperty) {
        return formatWeight(context, weight, scaleWeight, scaleProperty, true);
    }

    /**
     * The scale's own text is used when the scale showed the user's unit, so the app shows what the
     * scale showed. Otherwise the kilograms are converted.
     */
    private static String formatWeight(Context context, float weight, String scaleWeight, byte scaleProperty, boolean trim) {
        int unit = Config.getInstance(context).getIntWeightUnit();
        if (!TextUtils.isEmpty(scaleWeight) && SCALE_UNITS[(scaleProperty >> 3) & 3] == unit) {
            return scaleWeight;
        }
        if (unit == 1403) {
            return WeightUnitUtil.KG2ST(weight);
        }
        float value = unit == 1401 ? WeightUnitUtil.KG2LB(weight) : unit == 1402 ? WeightUnitUtil.KG2JIN(weight) : weight;
        int decimals = scaleProperty & 3;
        if (!trim) {
            return String.format(Locale.US, "%." + decimals + "f", value);
        }
        NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
        format.setGroupingUsed(false);
        format.setMaximumFractionDigits(decimals);
        return format.format(value);
    }

    /** Converts between "KG", "LB" and "JIN" (any case). */
    public static float getExchangeWeight(float value, String fromUnit, String toUnit) {
        return value * kgPerUnit(fromUnit) / kgPerUnit(toUnit);
    }

    private static float kgPerUnit(String unit) {
        String u = unit.toUpperCase(Locale.US);
        if (u.equals("LB")) {
            return 1 / 2.2046226f;
        } else if (u.equals("JIN")) {
            return 0.5f;
        }
        return 1;
    }

    /** Converts between "cm", "inch" and "feet". */
    public static float getExchangeLength(float value, String fromUnit, String toUnit) {
        return value * cmPerUnit(fromUnit) / cmPerUnit(toUnit);
    }

    private static float cmPerUnit(String unit) {
        if (unit.equals("inch")) {
            return 2.54f;
        } else if (unit.equals("feet")) {
            return 30.48f;
        }
        return 1;
    }

    /** {feet, inches}, rounded to the nearest whole inch; e.g. 175 cm gives {5, 9}. */
    public static int[] ExchangeUnitCmToFeetAndInch(float cm) {
        int inches = Math.round(cm / 2.54f);
        return new int[]{inches / 12, inches % 12};
    }

    /** An 11-digit mobile number starting with 13 to 19. */
    public static boolean isMobileNO(String mobile) {
        return MOBILE.matcher(mobile).matches();
    }

    /** False when the text holds control characters, emoji or other symbols. */
    public static boolean isNameOk(String name) {
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isISOControl(c) || Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL) {
                return false;
            }
        }
        return true;
    }

    /** True when the text is longer than limit, counting a non-ASCII character as two. */
    public static boolean isTextLengthLimitOver(String text, int limit) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return length > limit;
    }
}
