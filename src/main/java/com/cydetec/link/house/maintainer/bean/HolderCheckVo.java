/*
 * Answer to a check: a permit flag and the reason that comes with it.
 */
package com.cydetec.link.house.maintainer.bean;

/**
 * 维护人校验
 */
public class HolderCheckVo {
    public boolean permit;
    public String reason;
}
