package cn.sharesdk.wechat.utils;

/** Stand-in for ShareSDK's WeChat message (see WechatHandlerActivity): only its content. */
public class WXMediaMessage {

    public Object mediaObject;
}
