/*
 * Plain key/value pair describing a single house property or property option.
 */
package com.cydetec.link.house.add.bean;

public class HouseProperty {
    public String key;
    public String value;
}
