package com.solbevio.code.code.business;

/**
 * Listener of a cache with several sections; key tells which section the data or the empty
 * answer belongs to.
 */
public interface HotCallback<T> {
    void onData(int key, T data);

    void onEmpty(int key);

    void onError(String msg, int code);
}
