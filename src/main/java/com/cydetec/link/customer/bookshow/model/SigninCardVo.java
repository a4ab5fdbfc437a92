/*
 * Plain holder for a sign-in card's status code, name and avatar string.
 */
package com.cydetec.link.customer.bookshow.model;

public class SigninCardVo {
    public int status;
    public String name;
    public String avatar;
}
