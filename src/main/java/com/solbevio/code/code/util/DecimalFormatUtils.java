package com.solbevio.code.code.util;

import java.util.Locale;

/**
 * Number texts with a fixed count of decimals, always with '.' so they parse back with
 * Float.parseFloat.
 */
public class DecimalFormatUtils {

    /** The value rounded to one decimal, e.g. 21.46 gives "21.5" and 60 gives "60.0". */
    public static String getOne(float value) {
        return String.format(Locale.US, "%.1f", value);
    }
}
