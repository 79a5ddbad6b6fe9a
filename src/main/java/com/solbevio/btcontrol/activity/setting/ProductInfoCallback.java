package com.solbevio.btcontrol.activity.setting;

import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.util.UserManager;
import com.solbevio.mode.ProductInfo;
import com.solbevio.mode.json.JsonProductInfo;

/**
 * Answer of the product request of DeviceInfoActivity: keeps the product in UserManager's product
 * map and shows it. A failed request leaves the screen as it is.
 */
class ProductInfoCallback implements HttpsEngine.HttpsCallback {
    private final DeviceInfoActivity activity;

    ProductInfoCallback(DeviceInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        JsonProductInfo product = JsonMapper.fromJson(data, JsonProductInfo.class);
        if (product == null || activity.isFinishing()) {
            return;
        }
        UserManager.getInstance(activity).getProductMap().put(product.getId() + "", product);
        activity.showCompanyInfo(product, null);
    }

    @Override
    public void onFailure(String err, int code) {
    }
}
