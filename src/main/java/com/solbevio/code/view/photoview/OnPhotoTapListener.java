package com.solbevio.code.view.photoview;

import android.widget.ImageView;

/**
 * Tap on the picture of a PhotoView; x and y are the tap's position within the picture, from 0 to 1.
 */
public interface OnPhotoTapListener {

    void onPhotoTap(ImageView view, float x, float y);
}
