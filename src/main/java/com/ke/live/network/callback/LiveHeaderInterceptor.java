package com.ke.live.network.callback;

import com.cydetec.httpservice.interceptor.HeaderInterceptor;

/**
 * Header interceptor of the negotiation live API; subclasses give the headers per request.
 */
public abstract class LiveHeaderInterceptor extends HeaderInterceptor {
}
