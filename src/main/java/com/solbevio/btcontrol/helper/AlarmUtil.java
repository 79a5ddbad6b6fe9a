/*
 * Schedules and cancels the current account's weight reminders as AlarmManager broadcasts aimed at
 * AlarmReceiver. Both entry points load the account's reminders from RemindWeightDB and work on
 * the first three entries. Each alarm is keyed by its reminder id, which is used both as the
 * PendingIntent request code and as the intent type. Because sending and cancelling build the same
 * intent, a cancel call matches the alarm an earlier send registered. initAllAlarm always cancels
 * a reminder before deciding whether to schedule it again.
 */
package com.solbevio.btcontrol.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.solbevio.btcontrol.receiver.AlarmReceiver;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.RemindWeightDB;
import com.solbevio.code.model.RemindeWeightTimeInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 创建闹钟工具类，用于初始用户设置的闹钟提醒
 */
public class AlarmUtil {

    /**
     * Milliseconds in one day (24*3600*1000 = 86,400,000), which still fits in an int; used as the
     * repeat interval for daily alarms.
     */
    private static int day = 24*3600*1000;//一天的毫秒数；

    /**
     * Set as the action on every alarm intent so that the send and cancel intents match.
     */
    public static final String ACTION_ALARM = "com.solbevio.btcontrol.alarm";

    /**
     * Reads indexes 0, 1 and 2, so a non-empty reminder list is expected to hold at least three
     * entries; an empty list returns without touching any alarm.
     */
    public static void cancelAllAlarm(Context context)
    {
        int accountId = Account.getInstance(context).getAccountInfo().getId();
        ArrayList<RemindeWeightTimeInfo> reminders = RemindWeightDB.getInstance(context).findWeightRemindAllByAccountId(accountId);
        if (reminders.size() == 0){
           return;
        }else {
            //取消所有的广播
            cancleAlarmBroadcast(context,reminders.get(0).getId());
            cancleAlarmBroadcast(context,reminders.get(1).getId());
            cancleAlarmBroadcast(context,reminders.get(2).getId());
        }
    }

    /**
     * Rebuilds exactly the component, action, type and request code used by sendAlarmBroadcast, so
     * the PendingIntent it gets matches the registered one and AlarmManager.cancel removes that
     * alarm.
     */
    public static void cancleAlarmBroadcast(Context context, int alarmId){
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(ACTION_ALARM);
        intent.setType(alarmId+"");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmId, intent, 0);
        AlarmManager alarm = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        alarm.cancel(pendingIntent);
    }
    /**
     * Positions 0, 1 and 2 are taken as the morning, noon and night reminders; each one is
     * cancelled, and it is scheduled again only when its is_open flag equals 1.
     */
    public static void initAllAlarm(Context context)
    {
        int accountId = Account.getInstance(context).getAccountInfo().getId();
        ArrayList<RemindeWeightTimeInfo> reminders = RemindWeightDB.getInstance(context).findWeightRemindAllByAccountId(accountId);
        if (reminders.size() == 0){
            return;
        }else {
            RemindeWeightTimeInfo alarmMorning = reminders.get(0);
            RemindeWeightTimeInfo alarmNoon = reminders.get(1);
            RemindeWeightTimeInfo alarmNight = reminders.get(2);
            if (alarmMorning.getIs_open() == 1){
                //打开闹钟
                cancleAlarmBroadcast(context,alarmMorning.getId());
                sendAlarmBroadcast(context,alarmMorning.getId(),alarmMorning.getOnce_open(),alarmMorning.getRemind_time());
            }else {
                cancleAlarmBroadcast(context,alarmMorning.getId());
            }
            if (alarmNoon.getIs_open() == 1){
                //打开闹钟
                cancleAlarmBroadcast(context,alarmNoon.getId());
                sendAlarmBroadcast(context,alarmNoon.getId(),alarmNoon.getOnce_open(),alarmNoon.getRemind_time());
            }else {
                cancleAlarmBroadcast(context,alarmNoon.getId());
            }
            if (alarmNight.getIs_open() == 1){
                //打开闹钟
                cancleAlarmBroadcast(context,alarmNight.getId());
                sendAlarmBroadcast(context,alarmNight.getId(),alarmNight.getOnce_open(),alarmNight.getRemind_time());
            }else {
                cancleAlarmBroadcast(context,alarmNight.getId());
            }
        }

    }


    /**
     * remind_time is expected as "HH:mm"; the alarm fires at the next occurrence of that clock
     * time in GMT+8.
     */
    public static void sendAlarmBroadcast(Context context,int alarmId,int once_open,String remind_time)
    {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(ACTION_ALARM);
        intent.setType(alarmId+"");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmId, intent, 0);

        long currentTime = System.currentTimeMillis();
        long inTime = 0;
        // A string without a colon, or with non-numeric parts, makes the indexing or
        // Integer.parseInt below throw.
        String[] timestr = remind_time.split(":");
        Calendar calendar_and = Calendar.getInstance();
        calendar_and.setTimeInMillis(System.currentTimeMillis());
        // Changing the zone after setting the millis keeps the instant, so the hour and minute set
        // next are read as GMT+8 clock time whatever the device's zone.
        calendar_and.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        calendar_and.set(Calendar.MINUTE,Integer.parseInt(timestr[1]));
        calendar_and.set(Calendar.HOUR_OF_DAY,Integer.parseInt(timestr[0]));
        calendar_and.set(Calendar.SECOND,0);
        calendar_and.set(Calendar.MILLISECOND,0);
        inTime = calendar_and.getTimeInMillis();
        // A time already passed today moves to tomorrow; for example, at 09:30 a remind_time of
        // "08:00" becomes 08:00 the next day, while an exactly equal time stays today.
        if (currentTime > inTime){
            calendar_and.add(Calendar.DAY_OF_MONTH,1);
            inTime = calendar_and.getTimeInMillis();
        }
        AlarmManager alarm = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        // once_open == 1 gives a single wake-up alarm; any other value repeats every day from
        // inTime.
        if (once_open == 1){
            // 设置一次性闹钟
            alarm.set(AlarmManager.RTC_WAKEUP, inTime, pendingIntent);
        }else {
            // 设置重复闹钟
            alarm.setRepeating(AlarmManager.RTC_WAKEUP, inTime, day, pendingIntent);
        }
    }
}
