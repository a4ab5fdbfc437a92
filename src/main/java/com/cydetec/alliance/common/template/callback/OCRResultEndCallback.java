package com.cydetec.alliance.common.template.callback;

/**
 * 获取OCR结果的请求结束后的回调
 */
public interface OCRResultEndCallback {
    /**
     * 回调，OCR结果请求结束后回调（无论成功或失败）
     */
    void onEnd();
}
