package com.cydetec.link.platform.authenticator.model;

/**
 * The authenticator secret and the server time in seconds.
 */
public class SecretVo {
    public String secret;
    public long timestamp;
}
