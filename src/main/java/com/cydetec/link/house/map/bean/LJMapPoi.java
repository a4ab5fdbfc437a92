package com.cydetec.link.house.map.bean;

public class LJMapPoi implements java.io.Serializable {
}
