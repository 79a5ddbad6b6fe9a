package com.solbevio.code.code.shareSDK;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the app's bridge to third-party sign-in (QQ, Weibo, WeChat through ShareSDK, which
 * is not served). Sign-in services are not rebuilt here: every login reports the caller's error
 * message, on the main thread.
 */
public class LoginImp {

    public enum Type { QQ, SINAWEIBO, WECHAT }

    public interface LoginListener {
        void onComplete(Type type, String openId, String accessToken);

        void onError(String errorInfo, int resultCode);
    }

    private Type type;
    private String errMsg;
    private LoginListener listener;

    public static LoginImp create(Context context) {
        return new LoginImp();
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
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(errMsg, -1);
            }
        });
    }
}
