package com.cydetec.link.platform.authenticator.model;

/**
 * Whether the local secret still matches the server's.
 */
public class SecretVerifyVo {
    public boolean status;
}
