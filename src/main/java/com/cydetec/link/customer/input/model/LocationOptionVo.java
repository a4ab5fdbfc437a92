/*
 * Represents an option node with id, name, value, key and type, a selection flag, and child
 * options that form a tree. Neither constructor sets children, so children stays null until it is
 * assigned. The two-argument constructor also leaves id, key and type null.
 */
package com.cydetec.link.customer.input.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 概述：       NATIVE-客户管理选项VO
 */

public class LocationOptionVo implements Serializable {

    public LocationOptionVo(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public LocationOptionVo(String id, String name, String value, String key, String type) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.key = key;
        this.type = type;
    }


    //名字&值编号&编号是否被选中
    public String id;
    public String name;
    public String value;
    public String key;
    public String type;

    public boolean isSelected = false;

    public ArrayList<LocationOptionVo> children;

    //copy方法
    public LocationOptionVo copyWithoutChildren() {
        // The copy gets the same five text fields, with isSelected false and children null. It can
        // be changed without touching the original node or its subtree.
        return new LocationOptionVo(this.id, this.name, this.value, this.key, this.type);
    }

}
