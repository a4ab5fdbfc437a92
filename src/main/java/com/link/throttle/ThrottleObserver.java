package com.link.throttle;

/**
 * Receives throttled events. An exception thrown by onSuccess ends the subscription and is passed
 * to onError.
 */
public interface ThrottleObserver<T> {

    void onSuccess(T data);

    void onError(Throwable error);
}
