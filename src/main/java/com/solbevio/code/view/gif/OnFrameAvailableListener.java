package com.solbevio.code.view.gif;

import android.graphics.Bitmap;

/** Sees each decoded frame of GifImageView before it is shown, and returns the one to show. */
public interface OnFrameAvailableListener {
    Bitmap onFrameAvailable(Bitmap bitmap);
}
