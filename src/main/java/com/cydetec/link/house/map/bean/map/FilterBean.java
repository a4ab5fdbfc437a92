package com.cydetec.link.house.map.bean.map;

public class FilterBean implements java.io.Serializable {
}
