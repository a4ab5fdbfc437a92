package com.cydetec.alliance.common.template.callback;

/**
 * OCR 异步回调接口
 *
 * @param <T> 成功数据类型
 */
public interface OCRAsyncCallback<T> {

    /**
     * 失败回调
     */
    void onFailed(String error, int errno);

    /**
     * 成功回调
     */
    void onSuccess(T data);
}
