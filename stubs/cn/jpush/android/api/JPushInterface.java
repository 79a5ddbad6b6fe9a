package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for JPush's client API (not served by Maven Central). Push delivery is a remote service
 * that is not rebuilt: the stand-in only remembers the alias set for this device and logs each
 * change.
 */
public class JPushInterface {
    private static String alias;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
        Log.i("JPush", "alias " + sequence + ": " + alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        setAlias(context, sequence, null);
    }
}
