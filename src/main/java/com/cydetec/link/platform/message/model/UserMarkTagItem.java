package com.cydetec.link.platform.message.model;

/**
 * A mark tag and how often the user got it; type 6 is "abnormal".
 */
public class UserMarkTagItem {
    public int type;
    public String name;
    public int count;
}
