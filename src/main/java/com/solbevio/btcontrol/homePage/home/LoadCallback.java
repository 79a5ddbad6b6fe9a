/*
 * Callback for the outcome of a load: a result body, or an error message and code.
 */
package com.solbevio.btcontrol.homePage.home;

/**
 * 基础回调
 */
public interface LoadCallback {
    /**
     * 加载成功回调
     *
     * @param body
     */
    void onSuccess(Object body);
    void onError(String msg, int code);
}
