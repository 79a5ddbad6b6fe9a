package com.solbevio.code.code.util;

import android.content.Context;

import com.solbevio.btcontrol.app.R;

/**
 * The ranges that classify blood pressure and blood glucose readings, and their level names
 * (R.array.bpress_levels, R.array.bglucose_levels).
 */
public class AddBloodUtilis {

    /**
     * Lowest systolic and diastolic value (mmHg) of each blood pressure level: low, optimal,
     * normal, high normal, grade 1, 2 and 3 hypertension. A reading takes the higher of the levels
     * its two values reach.
     */
    public static final int[] SYS_FROM = {0, 90, 120, 130, 140, 160, 180};
    public static final int[] DIA_FROM = {0, 60, 80, 85, 90, 100, 110};

    public static int getBPressLevel(int sys, int dia) {
        int level = 0;
        for (int i = 1; i < SYS_FROM.length; i++) {
            if (sys >= SYS_FROM[i] || dia >= DIA_FROM[i]) {
                level = i;
            }
        }
        // Low pressure needs both values below the optimal range's floor.
        if (level == 0 || (sys < SYS_FROM[1] && dia < DIA_FROM[1])) {
            return 0;
        }
        return level;
    }

    public static String getBPressHintForLevel(Context context, int level) {
        return context.getResources().getStringArray(R.array.bpress_levels)[level];
    }

    /** Fasting glucose (mmol/L): 0 below 3.9, 1 up to 6.1, 2 above. */
    public static int getLimosisLevel(float bsl) {
        return bsl < 3.9f ? 0 : bsl <= 6.1f ? 1 : 2;
    }

    /** Glucose after a meal (mmol/L): 0 below 6.7, 1 up to 9.4, 2 above. */
    public static int getGlucoseLevel(float bsl) {
        return bsl < 6.7f ? 0 : bsl <= 9.4f ? 1 : 2;
    }

    public static String getGlucoseHintForLevel(Context context, int level) {
        return context.getResources().getStringArray(R.array.bglucose_levels)[level];
    }

    /**
     * Where the indicator of a value stands on a bar of width pixels split in three equal parts:
     * below low, between low and high, above high (up to twice high).
     */
    public static int getGlucoseStatForLevel(int width, float low, float high, float value, int level) {
        float part;
        if (level == 0) {
            part = value / low;
        } else if (level == 1) {
            part = 1 + (value - low) / (high - low);
        } else {
            part = 2 + Math.min(1, (value - high) / high);
        }
        return Math.round(width * part / 3);
    }
}
