package com.cydetec.link.login.model;

/**
 * The mobile number that a password reset sends its code to.
 */
public class UserUpdatePasswordBaseInfo {

    public String mobile;
}
