/*
 * Handles a weight-reminder alarm broadcast. It posts a fixed notification whose tap and dismissal
 * go back to NotificationBroadcastReceiver. It then loads the reminder named by the intent and
 * starts MusicService if any day flag or the once flag of that reminder is set. A one-time
 * reminder is switched off in the database after it fires.
 */
package com.solbevio.btcontrol.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.db.RemindWeightDB;
import com.solbevio.btcontrol.service.MusicService;
import com.solbevio.code.model.RemindeWeightTimeInfo;

/**
 * 称重提醒的闹钟广播
 */
public class AlarmReceiver extends BroadcastReceiver {


    /**
     * The notification is posted before the reminder is looked up, so it appears even when the
     * reminder has no open flag.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        showNotification(context);
        handleRemind(context, intent);
    }




    private void showNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent launcherIntent = new Intent(context, NotificationBroadcastReceiver.class);
        launcherIntent.setAction("notification_clicked");
        launcherIntent.putExtra("type", 1001);

        // Both broadcasts use request code 0 but have different actions, so the system keeps them
        // as two separate PendingIntents, and FLAG_ONE_SHOT lets each be sent once.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0,
                launcherIntent, PendingIntent.FLAG_ONE_SHOT);

        Intent cancelIntent = new Intent(context, NotificationBroadcastReceiver.class);
        cancelIntent.setAction("notification_cancelled");
        cancelIntent.putExtra("type", 1001);

        PendingIntent deleteIntent = PendingIntent.getBroadcast(context, 0, cancelIntent, PendingIntent.FLAG_ONE_SHOT);


        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle(context.getString(R.string.settingWeightTip));
        builder.setSmallIcon(R.mipmap.icon);
        builder.setContentText(context.getString(R.string.alarmTip2));
        builder.setContentIntent(contentIntent);
        builder.setDeleteIntent(deleteIntent);


        Notification notification = builder.build();
        // Plain assignment replaces any flags the builder set. Auto-cancel removes the
        // notification when it is tapped, and no-clear keeps it through a clear-all.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_NO_CLEAR;


        // The notification id is fixed, so a later alarm replaces an earlier notification instead
        // of adding a second one.
        nm.notify(R.string.appName, notification);
    }

    /**
     * 提醒处理
     */
    private void handleRemind(Context context, Intent intent) {
        // The alarm intent's type string carries the reminder id and must parse as an integer.
        RemindeWeightTimeInfo info = RemindWeightDB.getInstance(context).findWeightRemindById(Integer.parseInt(intent.getType()));
        Intent mintent = new Intent();
        mintent.setClassName(context.getPackageName(), MusicService.class.getName());
        // Only the first open day in Monday-to-Sunday order is acted on, and every day branch
        // starts the same service. The once branch is reached only when all seven days are closed,
        // so a reminder with both Monday and once set keeps its is_open value.
        if (info.getMon_open() == 1) {
            startRemindService(context, mintent);
        } else if (info.getTue_open() == 1) {
            startRemindService(context, mintent);
        } else if (info.getWed_open() == 1) {
            startRemindService(context, mintent);
        } else if (info.getThu_open() == 1) {
            startRemindService(context, mintent);
        } else if (info.getFri_open() == 1) {
            startRemindService(context, mintent);
            // When Friday is open, Saturday is closed and the reminder is one-time, the reminder
            // is switched off after it fires.
            if(info.getSat_open()==0 && info.getOnce_open()==1){
                info.setIs_open(0);
                RemindWeightDB.getInstance(context).modifyWeightRemind(info);
            }
        } else if (info.getSat_open() == 1) {
            startRemindService(context, mintent);
        } else if (info.getSun_open() == 1) {
            startRemindService(context, mintent);
        } else if (info.getOnce_open() == 1) {
            startRemindService(context, mintent);
            info.setIs_open(0);
            RemindWeightDB.getInstance(context).modifyWeightRemind(info);
        }
    }


    private void startRemindService(Context context, Intent intent) {
        context.startService(intent);
    }


}
