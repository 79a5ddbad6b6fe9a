/*
 * Activity that only shows the activity_main layout after the base class's onCreate has run.
 */
package com.solbevio.community;

import android.os.Bundle;

import com.solbevio.code.view.activity.SimpleActivity;

public class MainActivity extends SimpleActivity{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
