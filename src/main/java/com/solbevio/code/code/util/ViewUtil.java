package com.solbevio.code.code.util;

import android.content.Context;

/**
 * View size helpers.
 */
public class ViewUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
