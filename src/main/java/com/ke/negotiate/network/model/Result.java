package com.ke.negotiate.network.model;

/**
 * The envelope of the negotiation API's answers (errno 0 means success), as
 * com.ke.live.controller.network.Result.
 */
public class Result<T> extends com.ke.live.controller.network.Result<T> {
}
