/*
 * Declares an empty abstract subclass of HeaderInterceptor that adds no members.
 */
package com.ke.live.basicshowing.network.callback;

import com.cydetec.httpservice.interceptor.HeaderInterceptor;

/**
 * Being abstract, it cannot be instantiated directly.
 */
public abstract class ShowingHeaderInterceptor extends HeaderInterceptor {
}
