package com.solbevio.btcontrol.activity;

import android.content.Context;

import com.solbevio.code.code.util.PrefsUtil;

/** Records that the guide of this app version has been seen, once the guide has closed. */
class FinishGuideTask implements Runnable {
    static final String GUIDE_VERSION = "guide_version";

    private final Context context;

    FinishGuideTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        PrefsUtil.newInstance(context).setValue(GUIDE_VERSION, PrefsUtil.getVersionName(context));
    }
}
