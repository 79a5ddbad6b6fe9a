/*
 * Starts SyncServer when a connectivity broadcast finds the device online and the app running.
 */
package com.solbevio.btcontrol.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solbevio.btcontrol.service.SyncServer;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.util.ActivityUtil;

/**
 * 监听网络状态的变化，如果是wifi状态或者移动网络状态，且配置不是WIFI才同步
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isConnect = false;
        // Wi-Fi is checked first, and mobile data is consulted only when Wi-Fi is down and the
        // network setting is 0. For example, with setting 1, Wi-Fi off and mobile on, isConnect
        // stays false and no sync starts.
        if (wifiNetInfo != null) {
            isConnect = wifiNetInfo.isConnected();
        }
        if (Config.getInstance(context).getNetworkState() == 0 && mobNetInfo != null && !isConnect) {
            isConnect = mobNetInfo.isConnected();
        }
        // Even when the device is online, nothing starts unless ActivityUtil reports the app as
        // running.
        if (isConnect && ActivityUtil.isAppRunning(context)) {
            Intent intentService = new Intent(context, SyncServer.class);
            context.startService(intentService);

        }
    }

}
