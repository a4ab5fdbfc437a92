/*
 * Minimal id and name pair for a standard house entry.
 */
package com.cydetec.link.house.common.bean;

public class StandardHouseInfoVo {
    public String id;
    public String name;
}
