package com.cydetec.sdk.ljasr.http;

/**
 * An error answer of the recognition service.
 */
public class AsrRespError {
    public int errno;
    public String errmsg;
}
