package com.solbevio.code.code.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Values kept in the app's shared preferences, plus the app version name and the MD5 digest used
 * for passwords.
 */
public class PrefsUtil {

    private static final String PREFS_NAME = "app_prefs";

    private SharedPreferences prefs;

    public PrefsUtil(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static PrefsUtil newInstance(Context context) {
        return new PrefsUtil(context);
    }

    public long getValue(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void setValue(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public String getValue(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void setValue(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** The versionName of the installed app, or "" when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Lower-case hex MD5 of the UTF-8 bytes of text. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
