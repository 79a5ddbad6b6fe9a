/*
 * Displays one image full-screen from a path passed under "imagerPath". A tap on the photo closes
 * the screen. The save button turns the photo's current drawable into a Bitmap and stores it in
 * the gallery, showing a toast only when saving succeeds.
 */
package com.solbevio.community.haier.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.util.FileUtil;
import com.solbevio.code.view.activity.SimpleActivity;
import com.solbevio.code.view.photoview.OnPhotoTapListener;
import com.solbevio.code.view.photoview.PhotoView;
import com.solbevio.community.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class PhoteViewActivity extends SimpleActivity implements View.OnClickListener, OnPhotoTapListener {
    private PhotoView photoView;
    private String imagePath;
    private TextView saveButton;
    private Bitmap bitmap;

    private void initViews() {
        photoView = (PhotoView) findViewById(R.id.iv_photo);
        saveButton = (TextView) findViewById(R.id.saveBto);
        saveButton.setOnClickListener(this);
        photoView.setOnPhotoTapListener(this);
    }

    /**
     * The extra key here must match the one onCreate reads.
     */
    public static void start(Context context, String path) {
        Intent intent = new Intent(context, PhoteViewActivity.class);
        intent.putExtra("imagerPath", path);
        context.startActivity(intent);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Only the save button is registered, so any click here saves the image that is currently
        // shown.
        VdsAgent.onClick(this, view);
        bitmap = drawableToBitmap(photoView.getDrawable());
        if (FileUtil.saveImageToGallery(this, bitmap)) {
            showToast(R.string.save_succrss);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transition_to);
        imagePath = getIntent().getStringExtra("imagerPath");
        initViews();
        // The default drawable is what PhotoView shows until the image at imagePath loads.
        ImageLoad.setIcon(this, photoView, imagePath, R.drawable.sticker_defualt_d);
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is drawn into a new ARGB_8888
     * bitmap at its intrinsic size. A drawable with no intrinsic size reports -1, and createBitmap
     * rejects sizes below 1, so each side is clamped to at least 1; for example, -1 by 200 becomes
     * 1 by 200. A null drawable yields null.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The bounds are saved and restored so the drawable still shown in PhotoView keeps its
        // layout after being drawn at bitmap size.
        Rect oldBounds = drawable.copyBounds();
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(result));
        drawable.setBounds(oldBounds);
        return result;
    }

    @Override
    public void onPhotoTap(ImageView view, float x, float y) {
        finish();
    }
}
