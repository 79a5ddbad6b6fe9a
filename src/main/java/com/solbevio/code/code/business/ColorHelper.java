package com.solbevio.code.code.business;

/** The colours of chart slices and legends, by index, repeating after the last. */
public class ColorHelper {
    private static final int[] COLORS = {0xFF66BB6A, 0xFFFFA726, 0xFF42A5F5, 0xFFEF5350, 0xFFAB47BC, 0xFF26C6DA,
            0xFFFFEE58, 0xFF8D6E63, 0xFF78909C, 0xFFEC407A, 0xFF9CCC65, 0xFF5C6BC0, 0xFFFF7043};

    public static int getColor(int index) {
        return COLORS[index % COLORS.length];
    }
}
