package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK (sharing to WeChat, Weibo and QQ; not served by Maven Central). Those
 * platforms are outside services that are not rebuilt here: every platform reports itself as
 * unavailable through PlatformActionListener.onError.
 */
public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
