package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.UUID;

/**
 * Stand-in for ShareSDK's Platform (see ShareSDK). The platform's user on this device is made at
 * its first sign-in and kept in the app's preferences, one file a platform; each authorize gives
 * that user a new token. A share takes an image file and reports it shared without posting it.
 * Answers come at once, on the caller's thread.
 */
public class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int ACTION_SHARE = 9;

    /** Set by tests: the user backs out of the platform's screen, so the action ends in onCancel. */
    public static boolean userBacksOut;

    private SharedPreferences store;
    private PlatformActionListener listener;

    Platform(Context context, String name) {
        store = context.getSharedPreferences("sharesdk_" + name, Context.MODE_PRIVATE);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        if (userBacksOut) {
            listener.onCancel(this, ACTION_AUTHORIZING);
            return;
        }
        String user = store.getString("user", UUID.randomUUID().toString().replace("-", ""));
        store.edit().putString("user", user).putString("token", UUID.randomUUID().toString().replace("-", "")).apply();
        listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
    }

    public PlatformDb getDb() {
        return new PlatformDb(store.getString("user", null), store.getString("token", null));
    }

    public void share(ShareParams params) {
        if (userBacksOut) {
            listener.onCancel(this, ACTION_SHARE);
        } else if (params.imagePath == null || !new File(params.imagePath).isFile()) {
            listener.onError(this, ACTION_SHARE, new FileNotFoundException(params.imagePath));
        } else {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    public static class ShareParams {
        private int shareType;
        private String imagePath;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }
}
