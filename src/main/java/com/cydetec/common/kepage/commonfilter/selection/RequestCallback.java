/*
 * Delivers an asynchronous request's data of type T, or reports failure without data.
 */
package com.cydetec.common.kepage.commonfilter.selection;

/**
 * 用于异步请求的返回回调
 */

public interface RequestCallback<T> {
    void onSuccess(T t);

    void onRequestFailed();
}
