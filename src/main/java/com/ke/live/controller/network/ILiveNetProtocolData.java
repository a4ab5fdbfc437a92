package com.ke.live.controller.network;

/**
 * What the host gives LiveServiceGenerator: the interceptor that adds its headers.
 */
public interface ILiveNetProtocolData {
    LiveHeaderInterceptor getHeaders();
}
