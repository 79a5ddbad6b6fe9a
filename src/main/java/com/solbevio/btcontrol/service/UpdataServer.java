/*
 * Downloads an app update APK while showing its progress in a notification. onStartCommand reads
 * the title resource id and the update info from the intent, builds the download URL and the
 * target file, posts an initial notification with id 1818 and starts a DownloadRunnable on a new
 * thread. downloadFile streams the response into a file and refreshes that same notification
 * through updateProgressNotice as bytes arrive. Results from the download thread are handled by
 * DownloadHandlerCallback through the handler field.
 */
package com.solbevio.btcontrol.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.solbevio.btcontrol.activity.MainActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.util.LogUtil2;
import com.solbevio.mode.json.JsonAppUpdateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * 作用：软件更新
 */
public class UpdataServer extends Service {
    // 通知构建器
    Notification.Builder builder;
    // 下载通知
    Notification notification = null;
    // 启动activity
    Intent mainIntent = null;
    // activity所在PendingIntent
    PendingIntent contentIntent = null;
    // 通知管理器
    NotificationManager notificationManager = null;
    /**
     * A string resource id used both for the notification title and for the APK file name.
     */
    int titleId = 0;
    String apkUrl;
    /**
     * Stays null when external storage is not mounted, and then apkFile is not set either.
     */
    File downloadDir = null;
    File apkFile = null;

    JsonAppUpdateInfo updateInfo;

    @Override
    public IBinder onBind(Intent paramIntent) {
        return null;
    }

    @Override
    @TargetApi(16)
    public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2) {
        if (paramIntent != null) {
            // Defaults to 0 when absent, and getString(0) throws Resources.NotFoundException.
            titleId = paramIntent.getIntExtra("titleId", 0);
            updateInfo = (JsonAppUpdateInfo) paramIntent.getSerializableExtra("JsonAppUpdateInfo");
            if (updateInfo != null) {
                // The URL is set only when update info was passed; otherwise apkUrl keeps its
                // earlier value.
                apkUrl = "https://www.scale-updates.example:8443/v1/btweigh/apk/" + updateInfo.getUrl();
            }
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                downloadDir = new File(Environment.getExternalStorageDirectory(), "/scaleapp/download/");
                // 获取文件名称
                apkFile = new File(downloadDir.getPath(), getResources().getString(titleId) + ".apk");
            }
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mainIntent = new Intent(this, MainActivity.class);
            contentIntent = PendingIntent.getActivity(this, 0, mainIntent, 0);
            builder = new Notification.Builder(this);
            builder.setContentTitle(getString(titleId));
            builder.setSmallIcon(R.mipmap.icon);
            builder.setContentText(getString(R.string.settingAppDownStart));
            builder.setContentIntent(contentIntent);
            notification = builder.build();
            // Assigning replaces every other flag, so the notification clears when tapped.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // The fixed id 1818 lets each progress update replace this notification.
            notificationManager.notify(1818, notification);
            new Thread(new DownloadRunnable(this)).start();
        }
        return super.onStartCommand(paramIntent, paramInt1, paramInt2);
    }

    /**
     * The Handler is created during construction, so it is bound to the thread that creates the
     * service.
     */
    Handler handler = new Handler(new DownloadHandlerCallback(this));

    // 更新通知栏
    private void updateProgressNotice(int progress, long totalSize, int updateTotalSize) {
        // A new RemoteViews is built on every update and replaces the notification's content view.
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.item_download_notice);
        contentView.setImageViewResource(R.id.download_image, R.mipmap.icon);
        contentView.setTextViewText(R.id.download_text, getString(R.string.settingAppDown) + progress + "%");
        // 指定个性化视图
        notification.contentView = contentView;
        // The bar's maximum is the content length and its value is the bytes written so far, cast
        // to int.
        contentView.setProgressBar(R.id.download_progress_horizontal, updateTotalSize, (int) totalSize, false);
        notificationManager.notify(1818, notification);
    }

    // 下载文件
    public long downloadFile(String url, File file) throws Exception {
        // Returns the number of bytes written to the file. Any exception is passed to the caller
        // after the connection and streams are closed.
        HttpsURLConnection conn = null;
        long tmpSize = 0;
        int updateTotalSize = 0;
        int tmpProgress = 0;
        FileOutputStream fos = null;
        InputStream is = null;

        try {
            URL myURL = new URL(url);
            LogUtil2.info("http", "WEB_IP: " + url);
            conn = (HttpsURLConnection) myURL.openConnection();

            // Asks for an unencoded body, so the content length matches the bytes read and can
            // drive the percentage.
            conn.setRequestProperty("Accept-Encoding", "identity");

            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(20 * 1000);
            // The percentage below divides by this value, so it must be a positive content length.
            updateTotalSize = conn.getContentLength();
            LogUtil2.info("http" + conn.getContentType(), "updateTotalSize: " + updateTotalSize);
            long currentSize = 0;
            // Only 404 is turned into an exception here; getInputStream throws for other error
            // codes.
            if (conn.getResponseCode() == 404) {
                throw new Exception("fail!");
            }
            is = conn.getInputStream();
            // Overwrites any existing file. Its directory must already exist.
            fos = new FileOutputStream(file, false);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
                tmpSize += len;
                currentSize = tmpSize;
                // 限制通知刷新频率
                if (tmpProgress == 0 || ((int) (tmpSize * 100 / updateTotalSize)) - 10 > tmpProgress) {
                    tmpProgress += 3;
                    int progress = (int) (tmpSize * 100 / updateTotalSize);
                    LogUtil2.info("http", "totalSize: " + tmpSize);
                    updateProgressNotice(progress, currentSize, updateTotalSize);
                }
            }
        } finally {
            // Runs on success or failure: it disconnects first, then closes the input and output
            // streams if they were opened.
            if (conn != null) {
                conn.disconnect();
            }

            if (is != null) {
                is.close();
            }

            if (fos != null) {
                fos.close();
            }
        }
        return tmpSize;
    }

}
