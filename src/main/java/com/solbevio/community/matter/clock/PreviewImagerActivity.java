/*
 * Displays the image whose file path arrives in the "ImagerPath" extra and returns RESULT_OK when
 * the update button is tapped. PunchClockActivity opens this screen with request code 88 and
 * treats that OK result as a request to pick a new photo. Leaving the screen any other way keeps
 * the default canceled result.
 */
package com.solbevio.community.matter.clock;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.solbevio.code.view.activity.DragActivity;
import com.solbevio.code.view.photoview.PhotoView;
import com.solbevio.community.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class PreviewImagerActivity extends DragActivity implements View.OnClickListener {

    private TextView updateButton;
    private PhotoView photoView;
    private String imagePath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_picture);
        updateButton = (TextView) findViewById(R.id.update);
        imagePath = getIntent().getStringExtra("ImagerPath");
        photoView = (PhotoView) findViewById(R.id.photoView);
        // decodeFile returns null when the path is null or cannot be decoded, and the photoView
        // then gets no bitmap.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        photoView.setImageBitmap(bitmap);
        updateButton.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // RESULT_OK is the only result this screen sets explicitly.
        setResult(RESULT_OK);
        finish();
    }
}
