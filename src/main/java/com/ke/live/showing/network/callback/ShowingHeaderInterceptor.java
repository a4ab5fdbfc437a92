package com.ke.live.showing.network.callback;

/**
 * Header interceptor of the guide-room API, as com.ke.live.basicshowing.network.callback.ShowingHeaderInterceptor.
 */
public abstract class ShowingHeaderInterceptor extends com.ke.live.basicshowing.network.callback.ShowingHeaderInterceptor {
}
