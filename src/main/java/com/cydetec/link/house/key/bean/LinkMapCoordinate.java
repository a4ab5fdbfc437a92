package com.cydetec.link.house.key.bean;

public class LinkMapCoordinate implements java.io.Serializable {
}
