package com.cydetec.link.house.map.bean;

public class MapSearchResult implements java.io.Serializable {
}
