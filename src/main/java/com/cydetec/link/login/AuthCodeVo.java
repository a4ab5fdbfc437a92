/*
 * Plain public-field holder for the verification-code reply that LoginApi.sendAuthCode returns.
 */
package com.cydetec.link.login;

public class AuthCodeVo {
    public boolean success;
    public String sendMessage;
    public String sendToPhoneNumber;
    public String credentialType;
    public String securityCode;
}
