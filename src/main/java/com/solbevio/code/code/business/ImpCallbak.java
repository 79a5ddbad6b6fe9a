package com.solbevio.code.code.business;

/**
 * Listener of an Imp cache: the cached data after each load or change, an empty answer, or a
 * failed request.
 */
public interface ImpCallbak<T> {
    void onData(T data);

    void onEmpty();

    void onError(String msg, int code);
}
