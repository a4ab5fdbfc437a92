package com.ke.base.callback;

/**
 * Result of an asynchronous request of LiveServiceInterfaceHelper: its data, or the server's
 * error code and message (-1 when the request did not reach the server).
 */
public interface LiveServiceAsyncCallback {
    void onSuccess(Object data);

    void onFailed(int errorCode, String errorMessage);
}
