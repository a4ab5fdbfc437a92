package com.ke.live.im.core;

/**
 * Result of an IM step: the value on success, the SDK's code and message on failure.
 */
public interface ICommonCallback<T> {
    void onSuccess(T data);

    void onError(int code, String msg);
}
