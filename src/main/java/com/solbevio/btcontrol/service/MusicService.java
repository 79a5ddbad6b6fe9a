/*
 * Loops the device's default ringtone for as long as the service runs, starting in onCreate and
 * releasing the player in onDestroy. stopMusic stops the service by class name and also cancels
 * the notification whose id is R.string.appName.
 */
package com.solbevio.btcontrol.service;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.IBinder;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btlib.util.LogUtil;

/**
 * 循环播放默认铃声
 */
public class MusicService extends CommonService {

    private static final String TAG = MusicService.class.getSimpleName();
    private MediaPlayer player;

    @Override
    public void onCreate() {
        super.onCreate();
        // MediaPlayer.create returns null when it cannot prepare the sound, so the calls below
        // throw. The exception is only logged, and player stays null for onDestroy's check.
        try {
            player = MediaPlayer.create(this, RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE));
            player.setLooping(true);
            player.start();
        } catch (NullPointerException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * 关闭通知铃声
     */
    public static void stopMusic(Context context) {
        Intent intent = new Intent();
        // An explicit intent naming this class in the caller's own package, so stopService targets
        // this service.
        intent.setClassName(context.getPackageName(), MusicService.class.getCanonicalName());
        context.stopService(intent);
        cancelNotification(context);
    }

    /**
     * 取消通知
     */
    private static void cancelNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(R.string.appName);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null overrides the binder from CommonService, so clients cannot bind to this
        // service.
        return null;
    }

}
