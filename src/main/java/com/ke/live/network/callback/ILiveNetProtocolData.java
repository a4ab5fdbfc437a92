package com.ke.live.network.callback;

/**
 * What the host gives LiveServiceGenerator: the interceptor that adds its headers.
 */
public interface ILiveNetProtocolData {
    LiveHeaderInterceptor getHeaders();
}
