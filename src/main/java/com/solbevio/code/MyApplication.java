package com.solbevio.code;

import android.app.Application;

/**
 * Base application of the code module; the app's CSApplication extends it.
 */
public class MyApplication extends Application {
}
