/*
 * Result callback for an asynchronous house source call: typed success, or message and code.
 */
package com.cydetec.link.house.list.callback;

public interface HouseSourceAsyncCallback<T> {
    void onSuccess(T result);

    void onFailed(String message, int code);
}
