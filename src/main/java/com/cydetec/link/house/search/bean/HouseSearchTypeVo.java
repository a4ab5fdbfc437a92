package com.cydetec.link.house.search.bean;

public class HouseSearchTypeVo implements java.io.Serializable {
}
