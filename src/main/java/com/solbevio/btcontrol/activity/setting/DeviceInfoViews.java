package com.solbevio.btcontrol.activity.setting;

import android.widget.ImageView;
import android.widget.ListView;

/** The views of DeviceInfoActivity: the maker's logo and the list of its details. */
class DeviceInfoViews {
    final DeviceInfoActivity activity;
    ImageView companyLogo;
    ListView companyInfo;

    DeviceInfoViews(DeviceInfoActivity activity) {
        this.activity = activity;
    }
}
