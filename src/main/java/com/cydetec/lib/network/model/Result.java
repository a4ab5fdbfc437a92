package com.cydetec.lib.network.model;

import java.io.Serializable;

/**
 * The envelope of every answer of the backend: errno 0 means success, otherwise error says why;
 * data holds the payload.
 */
public class Result<T> implements Serializable {
    public int errno;
    public String error;
    public T data;
}
