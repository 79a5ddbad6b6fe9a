/*
 * Downloads an app update APK in the background and shows its progress and outcome in one
 * status-bar notification. onStartCommand reads the title resource id and JsonAppUpdateInfo from
 * the Intent, builds the URL and target file, posts a starting notification and hands
 * updateRunnable to ThreadUtil. The runnable creates the folder and file, streams the download
 * through downloadUpdateFile, which redraws the progress notification as bytes arrive, and then
 * posts a message to updateHandler. The handler turns the notification into an install prompt on
 * success, or into a link to a retry screen on failure.
 */
package com.solbevio.code.code.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.solbevio.btlib.util.ThreadUtil;
import com.solbevio.code.R;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.LogUtil;
import com.solbevio.code.model.json.JsonAppUpdateInfo;
import com.solbevio.code.view.activity.MandatoryUpgradeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * 后台服务
 */
public class UpdataServer extends Service {
    /**
     * Message codes set by updateRunnable and switched on in updateHandler.
     */
    private static final int DOWNLOAD_COMPLETE = 0;
    private static final int DOWNLOAD_FAIL = 1;

    /**
     * Every notify call uses this id, so the start, progress, complete and failed states replace
     * one another in a single entry.
     */
    private static final int NOTIFICATION_FLAG = 1818;

    private String url;//下载链接
    /**
     * String resource used both as the notification title and as the APK file name.
     */
    private int titleId = 0;//标题id
    private JsonAppUpdateInfo appInfo;
    private File updateDir = null;//下载目录
    private File updateFile = null;//更新文件

    private NotificationManager updateNotificationManager = null;//通知栏
    private Notification.Builder builder;
    private Notification updateNotification = null;
    private Intent updateIntent = null;//通知跳转意图
    private PendingIntent updatePendingIntent = null;

    /**
     * 自定义图键
     *
     * @param downPosition
     * @param totalBytes
     */
    private void showDownLoadProgress(int downPosition, long totalBytes, int max) {
        // A new RemoteViews replaces the notification's content view on each call. The text shows
        // downPosition as a percentage, while the bar uses raw byte counts: max is the total size
        // and totalBytes, cast to int, is the position.
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.item_download_notice);
        contentView.setImageViewResource(R.id.download_image, R.mipmap.icon);
        contentView.setTextViewText(R.id.download_text, getString(R.string.settingAppDown) + downPosition + "%");
        updateNotification.contentView = contentView;
        contentView.setProgressBar(R.id.download_progress_horizontal, max, (int) totalBytes, false);
        // Needs onStartCommand to have built updateNotification and updateNotificationManager
        // first.
        updateNotificationManager.notify(NOTIFICATION_FLAG, updateNotification);
    }

    /**************************************处理下载**************************************************/
    /**
     * 下载升级或者更新文件
     *
     * @param url  HTTP请求的地址
     * @param file 下载到本地的文件
     * @return 下载文件的总字节
     * @throws Exception 下载文件失败抛出
     */
    public long downloadUpdateFile(String url, File file) throws Exception {
        HttpURLConnection connection = null;
        InputStream is = null;
        FileOutputStream fos = null;

        int downloadPercent = 0;
        long totalBytes = 0; // 总共下载的字节数

        try {
            URL requesetUrl = new URL(url);
            LogUtil.i("http", "WEB_IP: " + url);
            // The address follows the server setting, which may be plain HTTP.
            connection = (HttpURLConnection) requesetUrl.openConnection();
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(SSLContext.getDefault().getSocketFactory());
            }

            connection.setRequestProperty("Accept-Encoding", "identity");// 防止文件自动解压缩,
            connection.setConnectTimeout(10000); // 设置连接超时
            connection.setReadTimeout(20000); // 设置读取超时

            // This length is the base for both the percentage and the progress bar maximum.
            int updateTotalSize = connection.getContentLength(); // 获取更新的文件总长度
            String contentEncoding = connection.getContentType();
            LogUtil.i("http" + contentEncoding, "updateTotalSize: " + updateTotalSize);
            // Only a 404 status is turned into an exception here; other statuses go on to
            // getInputStream.
            if (connection.getResponseCode() == 404) {
                throw new Exception("fail!");
            }

            is = connection.getInputStream();
            // Opened in overwrite mode, so an earlier partial file is replaced, not appended to.
            fos = new FileOutputStream(file, false);

            byte[] buffer = new byte[4096]; // 缓存
            int readsize = 0; // 每次读取的字节数

            while ((readsize = is.read(buffer)) > 0) {
                fos.write(buffer, 0, readsize);//向文件输入数据
                totalBytes += readsize; // 累计下载大小
                // 为了防止频繁的通知导致应用吃紧，百分比增加10才通知一次
                if (downloadPercent == 0 || (int) (totalBytes * 100 / updateTotalSize) - 10 > downloadPercent) {
                    downloadPercent += 3;
                    int progress = (int) (totalBytes * 100 / updateTotalSize);

                    LogUtil.i("http", "totalSize: " + totalBytes);
                    showDownLoadProgress(progress, totalBytes, updateTotalSize);

                }
            }
            return totalBytes;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    /**
     * 升级
     *
     * @param intent
     */
    @Override
    @TargetApi(16)
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent leaves the fields unset and starts no download; the base class's return
        // value is passed back either way.
        if (intent != null) {
            titleId = intent.getIntExtra("titleId", 0);
            appInfo = (JsonAppUpdateInfo) intent.getSerializableExtra("JsonAppUpdateInfo");
            if (appInfo != null) {
                // The URL is built only when the extra is present: the APK name from the update
                // info is appended to HttpsEngine.WEB_IP under /btweigh/apk/.
                url = HttpsEngine.WEB_IP + "/btweigh/apk/" + appInfo.getUrl();
            }
            // 判断SD卡是否存在，并且是否具有读写权限
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                // 获得存储卡的路径
                updateDir = new File(Environment.getExternalStorageDirectory(), "/solbevio/download/");
                // The file name is the titleId string plus .apk; it is set only when storage is
                // mounted, and otherwise the runnable's use of these fields fails into the
                // DOWNLOAD_FAIL branch.
                updateFile = new File(updateDir.getPath(), getResources().getString(titleId) + ".apk");
            }
            // 创建通知
            updateNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The starting notification opens the activity mapped to UPDATE_NOTIFY in
            // HttpsHelper's skip-class map.
            updateIntent = new Intent(this, (Class) HttpsHelper.getSkipClassMap().get(HttpsHelper.SkipClass.UPDATE_NOTIFY));

            updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
            //通知栏
            builder = new Notification.Builder(this);
            builder.setContentTitle(getString(titleId));
            builder.setSmallIcon(R.mipmap.icon);
            builder.setContentText(getString(R.string.settingAppDownStart));
            builder.setContentIntent(updatePendingIntent);
            updateNotification = builder.build();
            // FLAG_AUTO_CANCEL removes the entry when the user taps it.
            updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
            updateNotificationManager.notify(NOTIFICATION_FLAG, updateNotification);
            // The download is handed to ThreadUtil.executeThread; its result comes back only
            // through updateHandler.
            ThreadUtil.executeThread(new updateRunnable());
        }
        return super.onStartCommand(intent, flags, startId);

    }

    class updateRunnable implements Runnable {
        /**
         * Obtained once, when the runnable is created in onStartCommand, and sent once at the end
         * of run.
         */
        Message message = updateHandler.obtainMessage();

        @Override
        public void run() {
            try {
                // A null updateDir or updateFile, left when storage was not mounted, throws here
                // and is caught below as a failure.
                if (!updateDir.exists()) {
                    updateDir.mkdirs();
                }
                if (!updateFile.exists()) {
                    updateFile.createNewFile();
                }
                long downloadSize = downloadUpdateFile(url, updateFile);
                if (downloadSize > 0) {
                    // 下载成功
                    message.what = DOWNLOAD_COMPLETE;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                message.what = DOWNLOAD_FAIL;
            }
            // Sending through the handler moves the notification update onto the handler's thread.
            updateHandler.sendMessage(message);
        }
    }

    /**
     * Created with no Looper argument, so it runs on the looper of the thread that constructs the
     * service.
     */
    private Handler updateHandler = new Handler(new Handler.Callback() {

        @TargetApi(16)
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_COMPLETE:
                    // 点击安装PendingIntent
                    Uri uri = Uri.fromFile(updateFile);
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.setDataAndType(uri,
                            "application/vnd.android.package-archive");

                    updatePendingIntent = PendingIntent.getActivity(
                            UpdataServer.this, 0, installIntent, 0);
                    builder.setContentTitle(getString(titleId));
                    builder.setContentText(getString(R.string.settingAppDownComplete));
                    builder.setContentIntent(updatePendingIntent);
                    updateNotification = builder.build();
                    updateNotification.defaults = Notification.DEFAULT_SOUND;
                    updateNotificationManager.notify(NOTIFICATION_FLAG, updateNotification);

                    break;
                case DOWNLOAD_FAIL:
                    if (appInfo != null) {
                        // A required update ('y') sends the user to MandatoryUpgradeActivity;
                        // otherwise the UPDATE_FAILED entry of the skip-class map is opened, and
                        // either screen receives the update info as an extra.
                        if (appInfo.getRequired().equals("y")) {//判断是否为强升
                            updateIntent = new Intent(UpdataServer.this, MandatoryUpgradeActivity.class);
                        } else {
                            updateIntent = new Intent(UpdataServer.this, (Class) HttpsHelper.getSkipClassMap().get(HttpsHelper.SkipClass.UPDATE_FAILED));
                        }

                    }
                    updateIntent.putExtra("JsonAppUpdateInfo", appInfo);
                    updatePendingIntent = PendingIntent.getActivity(UpdataServer.this, 0, updateIntent, 0);
                    builder.setContentIntent(updatePendingIntent);

                    builder.setContentText(getString(R.string.settingAppDownFailed));
                    updateNotification = builder.build();
                    updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
                    updateNotification.defaults = Notification.DEFAULT_SOUND;
                    updateNotificationManager.notify(NOTIFICATION_FLAG, updateNotification);
                    break;
                default:
                    stopService(updateIntent);
                    break;
            }
            // Returning true marks the message as handled.
            return true;
        }
    });
}
