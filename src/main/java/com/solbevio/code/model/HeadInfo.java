package com.solbevio.code.model;

/**
 * Login session data for the request head of app-server calls: the session cookie the server set
 * ("name=value"). Logout replaces it with an empty instance.
 */
public class HeadInfo {
    private String cookie;

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
