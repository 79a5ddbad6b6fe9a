/*
 * Lets the user crop a picture named by the intent's "uri" extra. The "picture" extra chooses how
 * it is loaded: "photo" is scaled to the screen and rotated by its recorded orientation, while
 * "ablum" is used as loaded. The bitmap is shown in a CropImageView with a square crop frame a
 * quarter of the screen width. Confirming saves the compressed crop as tmp_image.jpg under
 * FileUtil.PATH_PICTURE and returns RESULT_OK; both buttons close the screen.
 */
package com.solbevio.btcontrol;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.util.FileUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.view.CropImageView;
import com.solbevio.code.view.text.CustomTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class CropImageActivity extends Activity implements View.OnClickListener{

	private CropViews views;
	
	
	private void initViews(){
		views = new CropViews();
		views.cropImageView = (CropImageView)findViewById(R.id.cropimage);
		views.sureButton = (CustomTextView)findViewById(R.id.sure);
		views.cancelButton  = (CustomTextView)findViewById(R.id.cancle);
		// Listeners are attached before any loading, so the buttons still work when loading fails
		// or returns early.
		views.sureButton.setOnClickListener(this);
		views.cancelButton.setOnClickListener(this);
		
		String type = getIntent().getStringExtra("picture");
		Uri uri = getIntent().getParcelableExtra("uri");

		Bitmap bm = null;
		// A missing or unknown type leaves bm null and the crop view empty.
		if(null != type){
			if(type.equals("photo")){
				Bitmap tmp = ImageLoad.getImageFromUri(this,  uri);
				if(null == tmp){
					return ;
				}			
				int degree  = ImageLoad.readPictureDegree(uri.getPath());
				// For 90 or 270 degrees, the scaling targets are swapped before rotating so the
				// result fits the screen. Example: a 1080x1920 screen scales to 1920x1080, which
				// becomes 1080x1920 after rotation.
				if(degree == 90 || degree == 270){
					bm = ImageLoad.rotaingImageView(degree, ImageLoad.zoomBitmap(tmp, ScreenUtils.getScreenHeight( this),  ScreenUtils.getScreenWidth(this)));
				}else{
					 bm = ImageLoad.zoomBitmap(tmp, ScreenUtils.getScreenWidth( this),  ScreenUtils.getScreenHeight(this));					
				}				
				// The source is recycled once the scaled copy exists; the album branch keeps its
				// bitmap.
				tmp.recycle();		
			}else if(type.equals("ablum")){
				bm = ImageLoad.getImageFromUri(this,  uri);				
			}			
		}
		
		if(null != bm){
			BitmapDrawable d = new BitmapDrawable( getResources(),bm);
			// Example: a 1080-pixel-wide screen gives a 270x270 crop frame.
			int picsize = ScreenUtils.getScreenWidth( CropImageActivity.this)/4; 			
			views.cropImageView.setDrawable(d, picsize, picsize);			
		}		
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		
		initViews();
		

	}

	
	private class CropViews{
		CropImageView  cropImageView;
		CustomTextView sureButton;
		CustomTextView cancelButton;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Cancel, or a confirm with no crop, falls through to finish without setting a result, so
		// the caller sees the default RESULT_CANCELED.
		if(v == views.sureButton){
			Bitmap bitmap = views.cropImageView.getCropImage();				
			if(bitmap != null){
				ImageLoad.savePhotoToSDCard(ImageLoad.comp(bitmap), FileUtil.PATH_PICTURE, "tmp_image.jpg");	
				// Recycled only after the compressed copy has been written.
				bitmap.recycle();
				setResult(Activity.RESULT_OK);
			}			
		}	

		finish();
	}
}
