package com.ke.live.basicshowing.network.entity;

/**
 * The envelope of every guide-room API answer: errno 0 means success, errmsg carries the server's
 * message and data the payload.
 */
public class Result<T> {
    public int errno;
    public String errmsg;
    public T data;
}
