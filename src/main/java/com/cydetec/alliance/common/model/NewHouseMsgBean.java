package com.cydetec.alliance.common.model;

/**
 * A new-house card as an IM message carries it.
 */
public class NewHouseMsgBean {

    public String title;
    public String imageUrl;
    public String schemeUrl;
}
