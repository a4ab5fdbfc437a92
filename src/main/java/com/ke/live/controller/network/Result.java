package com.ke.live.controller.network;

/**
 * The envelope of every live API answer: errno 0 means success, error carries the server's
 * message and data the payload.
 */
public class Result<T> {
    public int errno;
    public String error;
    public T data;
}
