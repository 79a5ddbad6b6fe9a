package com.solbevio.btcontrol.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solbevio.btcontrol.InitActivity;
import com.solbevio.btcontrol.service.MusicService;

/**
 * The weigh-in reminder's notification: clearing it stops the ringtone; a click also opens the app.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MusicService.stopMusic(context);
        if ("notification_clicked".equals(intent.getAction())) {
            Intent open = new Intent(context, InitActivity.class);
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(open);
        }
    }
}
