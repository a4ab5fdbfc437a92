/*
 * Floor section text: a viewing note plus a title and content pair.
 */
package com.cydetec.link.house.detail.bean;

public class HouseFloorInfoVo {
    public String lookInfo;
    public String floorInfoTitle;
    public String floorInfoContent;

}
