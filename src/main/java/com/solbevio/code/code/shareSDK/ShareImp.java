/*
 * Shares one local image to a chosen ShareSDK platform and shows a short toast for success,
 * failure or cancel. Each public method only picks the platform name. share builds image-type
 * parameters and registers this object as the platform's listener, so the three callbacks below
 * receive the outcome. The SDK is initialised in the constructor, once per instance.
 */
package com.solbevio.code.code.shareSDK;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.solbevio.code.R;
import com.solbevio.code.view.CustomToast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * The app's bridge to ShareSDK: shares an image file to one platform and tells the user the
 * outcome.
 */
public class ShareImp implements PlatformActionListener {

    /**
     * This is the application context, so it outlives the sharing screen and is still valid when
     * the posted toast runs.
     */
    private Context context;
    /**
     * Bound to the main looper; showToast posts through it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public ShareImp(Context context) {
        // The sharing screen may finish before the result arrives.
        this.context = context.getApplicationContext();
        ShareSDK.initSDK(this.context);
    }

    public void wechart(String imagePath) {
        share(Wechat.NAME, imagePath);
    }

    public void wechatMoments(String imagePath) {
        share(WechatMoments.NAME, imagePath);
    }

    public void sinaWeibo(String imagePath) {
        share(SinaWeibo.NAME, imagePath);
    }

    public void QQ(String imagePath) {
        share(QQ.NAME, imagePath);
    }

    public void qzone(String imagePath) {
        share(QZone.NAME, imagePath);
    }

    private void share(String platformName, String imagePath) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_IMAGE);
        params.setImagePath(imagePath);
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(this);
        // Returns at once; the outcome arrives later through onComplete, onError or onCancel.
        platform.share(params);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        showToast(R.string.share_success);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // The Throwable is dropped; the user only sees the generic failure text.
        showToast(R.string.share_failed);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        showToast(R.string.share_cancel);
    }

    /** ShareSDK calls back on its own thread; the toast is shown on the main thread. */
    private void showToast(final int resId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CustomToast.showToast(context, resId, Toast.LENGTH_SHORT);
            }
        });
    }
}
