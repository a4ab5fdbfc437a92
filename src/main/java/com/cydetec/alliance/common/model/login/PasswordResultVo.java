/*
 * Holds the result of a password operation: status, success flag, required method names and
 * message.
 */
package com.cydetec.alliance.common.model.login;

import java.util.List;

public class PasswordResultVo {

    public String status;
    public boolean success;
    public List<String> needMethods;
    public String message;
}
