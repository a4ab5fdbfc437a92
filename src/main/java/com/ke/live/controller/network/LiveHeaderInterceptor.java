package com.ke.live.controller.network;

import com.cydetec.httpservice.interceptor.HeaderInterceptor;

/**
 * Header interceptor of the live API; subclasses give the headers per request.
 */
public abstract class LiveHeaderInterceptor extends HeaderInterceptor {
}
