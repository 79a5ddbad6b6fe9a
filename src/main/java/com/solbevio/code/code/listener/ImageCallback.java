/*
 * Callback that receives an insertion-ordered map from string keys to softly referenced bitmaps,
 * which the garbage collector may clear.
 */
package com.solbevio.code.code.listener;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

public interface ImageCallback {
    public void onImage(LinkedHashMap<String, SoftReference<Bitmap>> arrayList);
}
