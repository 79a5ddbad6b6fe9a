package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK (sign-in with and sharing to QQ, WeChat and Weibo; not served by Maven
 * Central). No platform is reached and nothing is posted anywhere: each Platform plays the user
 * signed in to that platform's app on this device (see Platform).
 */
public class ShareSDK {

    private static Context context;

    public static void initSDK(Context context) {
        ShareSDK.context = context.getApplicationContext();
    }

    public static Platform getPlatform(String name) {
        return new Platform(context, name);
    }
}
