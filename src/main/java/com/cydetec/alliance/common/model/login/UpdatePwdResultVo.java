/*
 * Holds the result of a password update: a success flag and a message.
 */
package com.cydetec.alliance.common.model.login;

public class UpdatePwdResultVo {

    public boolean success;

    public String message;
}
