/*
 * Base activity that routes photo selection through a PhotographHelper created in onCreate.
 * showPhotoSelector opens the helper's picker. onActivityResult hands every result to the helper
 * with this as the callback. A successful result reaches handlePhoto with the file path, and
 * handlePhoto does nothing here, so subclasses override it. Failures are ignored.
 */
package com.solbevio.btcontrol;

import android.content.Intent;
import android.os.Bundle;

import com.solbevio.btcontrol.helper.PhotographHelper;
import com.solbevio.code.view.activity.CommonActivity;

public class PhotographActivity extends CommonActivity implements PhotographHelper.OnPhotoback {

    private PhotographHelper photoHelper;

    /**
     * Depends on photoHelper, so it works only after onCreate has run.
     */
    protected void showPhotoSelector() {
        photoHelper.showPhotoSelectedView();
    }

    protected void handlePhoto(String path){}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        photoHelper.parseIntent(requestCode,resultCode,data,this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoHelper = new PhotographHelper(this);
    }

    @Override
    public void takephotoSuccess(String photoPath) {
        handlePhoto(photoPath);
    }

    @Override
    public void takephotoFailed() {

    }
}
