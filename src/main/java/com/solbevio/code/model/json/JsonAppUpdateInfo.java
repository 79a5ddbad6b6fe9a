package com.solbevio.code.model.json;

import java.io.Serializable;

/**
 * data of "/latestapp/15": the newest app version. url is the apk name under "/btweigh/apk/";
 * required is "y" for a forced update. Travels as the "JsonAppUpdateInfo" intent extra.
 */
public class JsonAppUpdateInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String version;
    private String url;
    private String required;
    private String upgrade_time;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public String getUpgrade_time() {
        return upgrade_time;
    }

    public void setUpgrade_time(String upgrade_time) {
        this.upgrade_time = upgrade_time;
    }
}
