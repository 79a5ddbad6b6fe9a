package com.solbevio.btcontrol.homePage;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.solbevio.btcontrol.app.R;

/**
 * The home of the app.
 */
public class NewMainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
    }
}
