package com.solbevio.code.code.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The app's folders on the external storage, the app log file and saving pictures to the gallery.
 */
public class FileUtil {

    /** Folder of the app's own pictures (camera shots and the cropped image). */
    public static final String PATH_PICTURE = Environment.getExternalStorageDirectory() + "/solbevio/picture";

    public static final String PATH_LOG = Environment.getExternalStorageDirectory() + "/solbevio/log";

    /** The app log file, lines of ';'-separated fields under a head line. It may not exist yet. */
    public static File getAppLogFile() {
        return new File(PATH_LOG, "app_log.csv");
    }

    /** Empties the app log file, leaving only headLine in it. */
    public static void clearAppLogFile(String headLine) {
        write(headLine, false);
    }

    public static void appendAppLog(String lines) {
        write(lines, true);
    }

    private static void write(String text, boolean append) {
        File file = getAppLogFile();
        file.getParentFile().mkdirs();
        try {
            FileWriter writer = new FileWriter(file, append);
            try {
                writer.write(text);
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Adds the bitmap to the system gallery; true when it was stored. */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        String name = "IMG_" + System.currentTimeMillis();
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name, name) != null;
    }
}
