package com.ke.live.network.model;

/**
 * The envelope of the negotiation live API's answers (errno 0 means success). It is a
 * com.ke.negotiate.network.model.Result of the negotiation API too, so both callback adapters read it.
 */
public class Result<T> extends com.ke.negotiate.network.model.Result<T> {
}
