/*
 * Base service that stores itself in instance when created and hands out one binder built around
 * itself. Subclasses must call super.onCreate for instance to be set.
 */
package com.solbevio.btcontrol.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 公用服务，为其他服务继承
 */
public class CommonService extends Service {

    /**
     * 服务实例
     */
    protected CommonService instance;
    private final IBinder binder = new CommonServiceBinder(this);

    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
