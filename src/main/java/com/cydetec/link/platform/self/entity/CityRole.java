/*
 * Pairs a city code with its display name.
 */
package com.cydetec.link.platform.self.entity;

public class CityRole {

    //城市code
    public String cityCode;

    //城市名称
    public String cityName;
}
