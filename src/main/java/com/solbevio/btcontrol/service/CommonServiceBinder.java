package com.solbevio.btcontrol.service;

import android.os.Binder;

/**
 * Binder of CommonService, holding the bound service.
 */
public class CommonServiceBinder extends Binder {

    private final CommonService service;

    public CommonServiceBinder(CommonService service) {
        this.service = service;
    }
}
