/*
 * Simple response carrying an integer code and a message string.
 */
package com.cydetec.link.house.common.bean;

public class HouseMsgVo {
    public int code;
    public String msg;
}
