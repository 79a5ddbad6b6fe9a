package com.solbevio.btlib.util;

import android.util.Log;

/**
 * Log output of the library.
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, "" + msg);
    }
}
