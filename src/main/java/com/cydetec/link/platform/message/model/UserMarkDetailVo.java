package com.cydetec.link.platform.message.model;

import java.util.List;

/**
 * How one user was marked by the current user (self) and by others, with the tag counts.
 */
public class UserMarkDetailVo {
    public String mobile;
    public String name;
    public int selfStatus;
    public int otherStatus;
    public List<UserMarkItem> self;
    public List<UserMarkItem> others;
    public List<UserMarkTagItem> tags;
}
