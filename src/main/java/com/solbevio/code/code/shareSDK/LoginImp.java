package com.solbevio.code.code.shareSDK;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * The app's bridge to third-party sign-in: authorizes through the ShareSDK platform of the type
 * and hands the platform's user id and token to the listener; a failed or cancelled sign-in hands
 * on the caller's error message. The listener is called on the main thread.
 */
public class LoginImp implements PlatformActionListener {

    public enum Type { QQ, SINAWEIBO, WECHAT }

    public interface LoginListener {
        void onComplete(Type type, String openId, String accessToken);

        void onError(String errorInfo, int resultCode);
    }

    /** The ShareSDK platform of each Type, in the Type's order. */
    private static final String[] PLATFORMS = {QQ.NAME, SinaWeibo.NAME, Wechat.NAME};

    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Type type;
    private String errMsg;
    private LoginListener listener;

    private LoginImp(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LoginImp create(Context context) {
        return new LoginImp(context);
    }

    public LoginImp type(Type type) {
        this.type = type;
        return this;
    }

    public LoginImp errMsg(String errMsg) {
        this.errMsg = errMsg;
        return this;
    }

    public LoginImp listener(LoginListener listener) {
        this.listener = listener;
        return this;
    }

    public void login() {
        ShareSDK.initSDK(context);
        Platform platform = ShareSDK.getPlatform(PLATFORMS[type.ordinal()]);
        platform.setPlatformActionListener(this);
        platform.authorize();
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        final String openId = platform.getDb().getUserId();
        final String accessToken = platform.getDb().getToken();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(type, openId, accessToken);
            }
        });
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Ends as a cancelled sign-in does: the caller's message.
        onCancel(platform, action);
    }

    @Override
    public void onCancel(Platform platform, final int action) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(errMsg, action);
            }
        });
    }
}
