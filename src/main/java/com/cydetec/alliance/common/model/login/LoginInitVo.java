/*
 * Holds the login-init response: a success flag, a login ticket id, and a public key with its
 * version.
 */
package com.cydetec.alliance.common.model.login;

public class LoginInitVo {

    public boolean success;

    public String loginTicketId;

    public PublicKey publicKey;

    public static class PublicKey {

        public String key;

        public String version;

    }
}
