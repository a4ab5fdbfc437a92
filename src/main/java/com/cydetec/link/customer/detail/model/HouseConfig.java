/*
 * Integer key and string value from configuration, exposed only through getters.
 */
package com.cydetec.link.customer.detail.model;

/**
 * 用户轨迹-urc配置信息
 */
public class HouseConfig {
    private int key;
    private String value;

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
