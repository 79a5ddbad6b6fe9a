package cn.sharesdk.wechat.utils;

/** Stand-in for ShareSDK's WeChat app message content (see WechatHandlerActivity): its text. */
public class WXAppExtendObject {

    public String extInfo;
}
