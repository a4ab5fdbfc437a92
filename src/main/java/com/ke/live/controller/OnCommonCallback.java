package com.ke.live.controller;

/**
 * Answer of a controller request: the payload on success, the server's errno and message (or -1
 * and "unknow") on failure.
 */
public interface OnCommonCallback<T> {
    void onSuccess(T data);

    void onError(int code, String msg);
}
