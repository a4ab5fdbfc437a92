/*
 * OkHttp interceptor that adds a User-Agent header, and a Cookie header built from the current
 * ABTestConfig, to each request before passing it down the chain. Both values are read from
 * ABTestApi on every call, so ABTestApi.init must have run first.
 */
package com.cydetec.common.abtest.interceptor;

import com.cydetec.common.abtest.ABTestConfig;
import com.cydetec.common.abtest.internal.ABTestApi;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求服务header拦截器.
 *
 */

public class HeaderInteceptor implements Interceptor {
    private static final String USER_AGENT = "User-Agent";
    private static final String COOKIE = "Cookie";

    // cookie key
    private static final String UDID = "cydetec_udid";
    private static final String TOKEN = "cydetec_token";
    private static final String SSID = "cydetec_ssid";
    private static final String UUID = "cydetec_uuid";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // addHeader appends rather than replaces, so a User-Agent already on the request stays
        // alongside this one.
        Request headerRequest = originalRequest.newBuilder()
                .addHeader(USER_AGENT, ABTestApi.getABTestConfig().getUserAgent())
                .addHeader(COOKIE, getCookieString())
                .build();
        return chain.proceed(headerRequest);
    }

    /**
     * Builds e.g. "cydetec_udid=a;cydetec_token=b;cydetec_ssid=c;cydetec_uuid=d"; a null getter
     * value is appended as the text "null".
     */
    private String getCookieString() {
        StringBuilder sb = new StringBuilder();
        // Read once so that all four cookie values come from the same config object.
        ABTestConfig config = ABTestApi.getABTestConfig();
        // add udid
        sb.append(UDID).append("=").append(config.getUdid());
        // add token
        sb.append(";").append(TOKEN).append("=").append(config.getToken());
        // add ssid
        sb.append(";").append(SSID).append("=").append(config.getSsid());
        // add uuid
        sb.append(";").append(UUID).append("=").append(config.getUuid());

        return sb.toString();
    }
}
