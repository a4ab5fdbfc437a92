package com.cydetec.link.house.map.bean;

public class LJMarker implements java.io.Serializable {
}
