package com.solbevio.code.code.business;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads images (URLs or local files) into ImageViews, with a default image while loading and on
 * failure, and holds the bitmap helpers of the photo crop screen.
 */
public class ImageLoad {

    /** Avatars and pictures, scaled as the ImageView's scaleType says. */
    public static void setIcon(Context context, ImageView imageView, String path, int defaultResId) {
        load(context, imageView, path, defaultResId, false);
    }

    public static void setIcon(ImageView imageView, String path, int defaultResId) {
        load(imageView.getContext(), imageView, path, defaultResId, false);
    }

    /** Article covers, cropped to fill the view. */
    public static void setPush(Context context, ImageView imageView, String path, int defaultResId) {
        load(context, imageView, path, defaultResId, true);
    }

    /** Banner and activity pictures, cropped to fill the view. */
    public static void setBanner(Context context, ImageView imageView, String path, int defaultResId) {
        load(context, imageView, path, defaultResId, true);
    }

    private static void load(Context context, ImageView imageView, String path, int defaultResId, boolean crop) {
        RequestBuilder<Drawable> builder = Glide.with(context).load(path).placeholder(defaultResId).error(defaultResId);
        if (crop) {
            builder = builder.centerCrop();
        }
        builder.into(imageView);
    }

    /** Decodes the image behind uri, or null when it cannot be read. */
    public static Bitmap getImageFromUri(Context context, Uri uri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The rotation (0, 90, 180 or 270) that the photo's EXIF orientation asks for. */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Scales the bitmap, keeping its shape, to fit inside width x height. */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Re-encodes the bitmap as JPEG, lowering the quality until it takes at most 100 KB. */
    public static Bitmap comp(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > 100 * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
    }

    /** Writes the bitmap as a JPEG file named fileName into dir, creating dir if needed. */
    public static void savePhotoToSDCard(Bitmap bitmap, String dir, String fileName) {
        File folder = new File(dir);
        folder.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(new File(folder, fileName));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
