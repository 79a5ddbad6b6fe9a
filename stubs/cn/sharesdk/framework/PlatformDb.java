package cn.sharesdk.framework;

/** Stand-in for ShareSDK's PlatformDb (see Platform): the signed-in user's id and token. */
public class PlatformDb {

    private String userId;
    private String token;

    PlatformDb(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
