package com.solbevio.code.view.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.solbevio.code.view.CustomToast;

/**
 * Base of the screens that set their own whole layout, without the common title bar.
 */
public class SimpleActivity extends FragmentActivity {

    public void showToast(int resId) {
        CustomToast.showToast(this, resId, Toast.LENGTH_SHORT);
    }

    public void showToast(String text) {
        CustomToast.showToast(this, text, Toast.LENGTH_SHORT);
    }

    /** The title bar's back button (android:onClick="onFinish"). */
    public void onFinish(View view) {
        finish();
    }
}
