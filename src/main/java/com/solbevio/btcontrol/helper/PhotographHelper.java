package com.solbevio.btcontrol.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.solbevio.btcontrol.CropImageActivity;
import com.solbevio.btcontrol.dialog.PhotoDialog;
import com.solbevio.code.code.util.FileUtil;

import java.io.File;

/**
 * Gets a photo for an activity: from the camera or the album (chosen in PhotoDialog), then cropped
 * in CropImageActivity. The activity passes its results to parseIntent, which reports the path of
 * the cropped image through OnPhotoback.
 */
public class PhotographHelper {

    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_ALBUM = 102;
    private static final int REQUEST_CROP = 103;

    private Activity activity;

    public PhotographHelper(Activity activity) {
        this.activity = activity;
    }

    public interface OnPhotoback {
        void takephotoSuccess(String photoPath);

        void takephotoFailed();
    }

    /** Shows the camera/album chooser and starts the chosen source. */
    public void showPhotoSelectedView() {
        final PhotoDialog dialog = new PhotoDialog(activity);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.getSelectedType() == 0) {
                    takePhoto();
                } else {
                    pickFromAlbum();
                }
            }
        });
        dialog.showDialog();
    }

    private File cameraFile() {
        return new File(FileUtil.PATH_PICTURE, "camera_image.jpg");
    }

    private void takePhoto() {
        File file = cameraFile();
        file.getParentFile().mkdirs();
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void pickFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /** type is "photo" (camera shot, scaled and turned upright) or "ablum" (taken as it is). */
    private void crop(String type, Uri uri) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra("picture", type);
        intent.putExtra("uri", uri);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /** Handles the results of this helper's requests; other request codes are ignored. */
    public void parseIntent(int requestCode, int resultCode, Intent data, OnPhotoback callback) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM && requestCode != REQUEST_CROP) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            callback.takephotoFailed();
        } else if (requestCode == REQUEST_CAMERA) {
            // The file uri, not the provider one, so the crop screen can read the EXIF rotation.
            crop("photo", Uri.fromFile(cameraFile()));
        } else if (requestCode == REQUEST_ALBUM) {
            crop("ablum", data.getData());
        } else {
            callback.takephotoSuccess(FileUtil.PATH_PICTURE + "/tmp_image.jpg");
        }
    }
}
