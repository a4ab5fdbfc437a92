package com.ke.common.live.network.callback;

import com.cydetec.httpservice.interceptor.HeaderInterceptor;

/**
 * What the common live service generator gets its headers from.
 */
public interface INetProtocolData {
    HeaderInterceptor getHeaders();
}
