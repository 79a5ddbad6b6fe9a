/*
 * Starts BtControl with this activity as its context as soon as the activity is created, then
 * finishes the activity, so it leaves no screen of its own behind.
 */
package com.solbevio.shell;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.solbevio.btcontrol.BtControl;

public class MainActivity extends Activity {

    private Context activityContext;

    private void startBtControl(){
        //启动
        BtControl.start(activityContext);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        startBtControl();
    }
}
