package com.solbevio.code.code.util;

import android.content.Context;
import android.widget.Toast;

import com.solbevio.code.R;
import com.solbevio.code.view.CustomToast;

/** The network check of the screens that are not a LazyFragment. */
public class NetworkHintUtil {

    /** True when a network is connected; otherwise tells the user so and returns false. */
    public static boolean judgeNetWork(Context context) {
        if (NetWorkUtil.isNetworkConnected(context)) {
            return true;
        }
        CustomToast.showToast(context, R.string.err404, Toast.LENGTH_SHORT);
        return false;
    }
}
