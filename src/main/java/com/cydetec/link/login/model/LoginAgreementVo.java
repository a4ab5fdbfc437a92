package com.cydetec.link.login.model;

/**
 * The agreement that the user must sign before the first login.
 */
public class LoginAgreementVo {

    public String title;

    public String content;
}
