package com.solbevio.code.code.util;

import android.os.Environment;
import android.os.StatFs;

/** Storage figures for the app's files on the external storage. */
public class CacheUtil {

    /** Free space on the external storage, in megabytes (0 when it can't be read). */
    public static int freeSpaceOnSd() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return (int) (stat.getAvailableBytes() / (1024 * 1024));
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
