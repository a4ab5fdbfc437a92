/*
 * Public static entry point that checks its arguments, hands an application context and the config
 * to ABTestApi, and starts a flag fetch during init. Every other method throws
 * IllegalStateException until init has finished, then forwards directly to ABTestApi.
 */
package com.cydetec.common.abtest;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cydetec.common.abtest.internal.ABTestApi;

import java.util.Map;

import okhttp3.Interceptor;

/**
 * ABTest 测试API客户端.
 */
public final class ABTestApiClient {

    private ABTestApiClient() {
    }

    /**
     * Set only after ABTestApi.init and the first fetch have run. It is volatile so the
     * unsynchronized accessors see the write.
     */
    private static volatile boolean sIsInited = false;

    /**
     * ApiClient 初始化.
     *
     * @param context   Context
     * @param testConfig ABTestConfig.
     */
    public static synchronized void init(@NonNull Context context, @NonNull ABTestConfig testConfig) {
        if (context == null) {
            throw new NullPointerException("Context can not be null");
        }
        if (testConfig == null) {
            throw new NullPointerException("config can not be null");
        }
        // Passing an Application as is, and otherwise its application context, keeps the
        // long-lived static reference in ABTestApi from holding on to an Activity.
        ABTestApi.init(context instanceof Application ? context : context.getApplicationContext(), testConfig);
        // 初始化后拉取测试开关映射
        ABTestApi.fetchABTestFlags(false);
        sIsInited = true;
    }

    /**
     * No callback can be registered before init, so the fetch that init starts reports a result
     * only if a callback is set before that request completes.
     */
    public static void setABTestCallback(@Nullable ABTestCallback abTestCallback) {
        if (!sIsInited) {
            throw new IllegalStateException("please use init() to init first!");
        }
        ABTestApi.setABTestCallback(abTestCallback);
    }

    public static void fetchABTestFlags(boolean ignoreCache) {
        if (!sIsInited) {
            throw new IllegalStateException("please use init() to init first!");
        }
        ABTestApi.fetchABTestFlags(ignoreCache);
    }

    @NonNull
    public static Map<String, String> getABTestFlags() {
        if (!sIsInited) {
            throw new IllegalStateException("please use init() to init first!");
        }
        return ABTestApi.getABTestFlags();
    }

    public static void setInterceptor(@NonNull Interceptor interceptor) {
        if (!sIsInited) {
            throw new IllegalStateException("please use init() to init first!");
        }
        ABTestApi.setHeaderInterceptor(interceptor);
    }

}
