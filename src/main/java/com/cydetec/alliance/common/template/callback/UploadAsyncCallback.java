package com.cydetec.alliance.common.template.callback;

/**
 * 上传异步回调接口
 *
 * @param <K> 上传对象类型
 * @param <T> 结果数据类型
 */
public interface UploadAsyncCallback<K, T> {
    /**
     * 失败回调
     */
    void onFailed(K entity, Throwable throwable);

    /**
     * 成功回调
     */
    void onSuccess(K entity, T data);
}
