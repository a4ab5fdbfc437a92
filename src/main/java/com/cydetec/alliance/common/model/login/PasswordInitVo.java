/*
 * Holds the password-init response, reusing LoginInitVo.PublicKey for the key and its version.
 */
package com.cydetec.alliance.common.model.login;

public class PasswordInitVo {

    public boolean success;

    public String passwordTicketId;

    public LoginInitVo.PublicKey publicKey;
}
