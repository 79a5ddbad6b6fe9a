package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's Platform (see ShareSDK): share() reports the platform as unavailable.
 */
public class Platform {

    public static final int SHARE_IMAGE = 2;
    public static final int ACTION_SHARE = 9;

    private String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        listener.onError(this, ACTION_SHARE, new IllegalStateException(name + " is not available"));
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
