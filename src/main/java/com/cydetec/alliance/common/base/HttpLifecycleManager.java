/*
 * Collects HTTP calls registered during a screen's life so that one release pass cancels each call
 * not yet canceled, skipping null entries; release leaves the list as it is.
 */
package com.cydetec.alliance.common.base;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.ArrayList;
import java.util.List;

/**
 * 统一管理请求，在onDestroy时取消
 */
public class HttpLifecycleManager {
    private List<HttpCall> mHttpCalls = new ArrayList<>();

    public void addHttpCall(HttpCall httpCall) {
        mHttpCalls.add(httpCall);
    }

    public void release() {
        if (mHttpCalls != null) {
            for (HttpCall httpCall : mHttpCalls) {
                if (httpCall == null) {
                    continue;
                }
                if (!httpCall.isCanceled()) {
                    httpCall.cancel();
                }
            }
        }
    }
}
