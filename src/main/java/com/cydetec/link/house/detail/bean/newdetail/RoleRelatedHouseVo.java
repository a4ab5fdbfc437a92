/*
 * A summary of a related listing: its code, name, type, prices, area, image, orientation, room
 * counts and a scheme URL.
 */
package com.cydetec.link.house.detail.bean.newdetail;

/**
 * 退居二线
 */
public class RoleRelatedHouseVo {
    public String houseCode;
    public String houseName;
    public int houseType;

    /**
     * Prices use mixed types: float for unitPrice and govTotalPrice, int for price.
     */
    public float unitPrice;
    public double area;

    public String houseImgUrl;
    public String orientation;
    public float govTotalPrice;

    public int houseBedRoomCount;
    public int houseHallCount;
    public int price;

    public String schemeUrl;
}
