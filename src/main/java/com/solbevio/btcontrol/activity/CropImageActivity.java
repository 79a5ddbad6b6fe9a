/*
 * Shows a photo from a fixed file path in a crop view and saves the cropped area when it is
 * confirmed. The intent extra "picture" chooses how the file is loaded: a camera shot is scaled to
 * the screen and turned upright from its stored rotation, while an album pick is decoded as is.
 * Confirming writes tmp_image.jpg into the image folder and sets RESULT_OK, and every click
 * finishes the activity.
 */
package com.solbevio.btcontrol.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.util.FilePaths;
import com.solbevio.code.util.ImageUtil;
import com.solbevio.code.util.ScreenUtil;
import com.solbevio.view.CropImageView;
import com.solbevio.view.text.CustomTextView;

import java.io.File;

/**
 * 图片裁剪类
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

	private CropViews views;
	private Uri imageUri;

	public CropImageActivity() {
		// Both loading paths read FilePaths.PHOTO_PATH; this Uri is the form MediaStore needs for
		// the camera path.
		imageUri  = Uri.fromFile(new File(FilePaths.PHOTO_PATH));
	}

	/*
	 * 通过URI加载图片BITMAP
	 */
	public static Bitmap loadBitmap(Uri selectedImage, ContentResolver cr) {
		Bitmap bitmap = null;
		try {
			// Any failure is caught and printed, and the caller gets null.
			bitmap = MediaStore.Images.Media.getBitmap(cr, selectedImage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private void initViews() {

		views = new CropViews(this);
		views.cropImageView = (CropImageView) findViewById(R.id.cropimage);
		views.sureView = (CustomTextView) findViewById(R.id.sure);
		views.cancelView = (CustomTextView) findViewById(R.id.cancle);
		views.sureView.setOnClickListener(this);
		views.cancelView.setOnClickListener(this);

		String from = getIntent().getStringExtra("picture");
		Bitmap photo = null;
		if (from != null) {
			if (from.equals("photo")) { // 如果来源是拍照
				int digree = 0;
				Bitmap source = loadBitmap(imageUri, getContentResolver());
				// 判断相片是否被旋转了
				digree = ImageUtil.readPictureDegree(FilePaths.PHOTO_PATH);
				if (source == null) {
					photo = null;
				} else if (digree == 90 || digree == 270) {
					// For 90 or 270 degrees the target width and height are swapped before
					// rotating, so a shot stored sideways ends up screen-sized once turned.
					photo = ImageUtil.scaleBitmap(source, ScreenUtil.getScreenHeight(this),
							ScreenUtil.getScreenWidth((Context) this));
					photo = ImageUtil.rotateBitmap(digree, photo);
				} else {
					photo = ImageUtil.scaleBitmap(source, ScreenUtil.getScreenWidth((Context) this),
							ScreenUtil.getScreenHeight(this));
				}
				if (source != null) {
					// The source is recycled only after scaling and rotation are done with it.
					source.recycle();
				}
			} else if (from.equals("ablum")) {// 如果来源是相册
				photo = BitmapFactory.decodeFile(FilePaths.PHOTO_PATH);
			}
		}

		// With no extra or an unknown value, photo stays null and the drawable is built without a
		// bitmap.
		BitmapDrawable bd = new BitmapDrawable(getResources(), photo);
		views.cropImageView.setDrawable(bd, 100, 100);
	}

	@Override
	public void onClick(View v) {
		if (v==views.sureView) {
			Bitmap bitmap = views.cropImageView.getCropImage();
			if (bitmap != null) {
				byte[] bytes = ImageUtil.bitmapToBytes(bitmap);
				ImageUtil.saveFile(bytes, FilePaths.IMAGE_DIR, "tmp_image.jpg");
				bitmap.recycle();
				setResult(RESULT_OK);
			}
		}
		// Cancel, or a confirm with no crop, finishes without setResult, so the caller gets the
		// default canceled result.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		initViews();

	}
}
