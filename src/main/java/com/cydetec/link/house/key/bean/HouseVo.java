/*
 * Data holder pairing a house code with two integer relationship codes.
 */
package com.cydetec.link.house.key.bean;

public class HouseVo {

    public String housedelCode;

    public int delStatus;   // 经纪人和房源的关系状态：1绑定带看；2绑定未带看经纪人未带看；3未绑定

    public int delType;   //房源和客源的绑定关系类别：1接客；2成交；3下定
}
