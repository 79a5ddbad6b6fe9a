package com.growingio.android.sdk.utils;

import android.util.Log;

/** Stand-in for GrowingIO's log helper (not served by Maven Central): writes to Android's log. */
public class LogUtil {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
