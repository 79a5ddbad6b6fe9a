package com.linchaolong.android.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.linchaolong.android.imagepicker.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for linchaolong's ImagePicker (not served by Maven Central). It takes a photo with
 * the camera app or picks one from the gallery with Android intents, copies it into the app's
 * cache and hands back that file's Uri. It has no crop screen: the crop options are offered to
 * the callback but the image comes back uncropped.
 */
public class ImagePicker {

    private static final int REQUEST_CAMERA = 0x3a01;
    private static final int REQUEST_GALLERY = 0x3a02;
    private static final int REQUEST_PERMISSION = 0x3a03;

    private String title;
    private Callback callback;
    private Uri cameraUri;

    public void setTitle(String title) {
        this.title = title;
    }

    /** Camera. Below Android 10 the shot goes to shared storage, which needs the write permission. */
    public void startCamera(Activity activity, Callback callback) {
        this.callback = callback;
        if (Build.VERSION.SDK_INT < 29 && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            return;
        }
        cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** Gallery. */
    public void startGallery(Activity activity, Callback callback) {
        this.callback = callback;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(Intent.createChooser(intent, title), REQUEST_GALLERY);
    }

    /** Results of other requests are ignored. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Uri picked;
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode != Activity.RESULT_OK) {
                // Drops the empty entry made for the shot.
                activity.getContentResolver().delete(cameraUri, null, null);
                return;
            }
            picked = cameraUri;
        } else if (requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK && data != null) {
            picked = data.getData();
        } else {
            return;
        }
        callback.onPickImage(picked);
        callback.cropConfig(new CropImage.ActivityBuilder());
        File file = new File(activity.getCacheDir(), "image_picker_result.jpg");
        try {
            copy(activity.getContentResolver().openInputStream(picked), file);
        } catch (IOException e) {
            return;
        }
        callback.onCropImage(Uri.fromFile(file));
    }

    /** Continues the camera start once the write permission is granted. */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera(activity, callback);
        } else {
            callback.onPermissionDenied(requestCode, permissions, grantResults);
        }
    }

    private static void copy(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    public static abstract class Callback {

        public abstract void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults);

        public abstract void cropConfig(CropImage.ActivityBuilder builder);

        /** The picked image, before cropping. */
        public abstract void onPickImage(Uri imageUri);

        /** The final image, a file in the app's cache. */
        public abstract void onCropImage(Uri imageUri);
    }
}
