/*
 * Holds one top navigation entry: label text and a key.
 */
package com.cydetec.link.house.detail.bean.newdetail;

public class HouseNewDetailNavVo {
    public String desc;
    public String key;
}
