package com.solbevio.btcontrol;

import android.content.Context;

import com.solbevio.btcontrol.helper.AppHelper;

/**
 * Entry of the app from the shell: opens the welcome page.
 */
public class BtControl {

    public static void start(Context context) {
        AppHelper.welcome(context);
    }
}
