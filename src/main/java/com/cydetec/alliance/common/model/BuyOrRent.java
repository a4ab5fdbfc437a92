package com.cydetec.alliance.common.model;

/**
 * 1-买房 （二手房）
 * 2-租房
 * 3-新房
 * 4-公寓 (对接公寓)
 * 5-新选
 * 6-写字楼
 */
public interface BuyOrRent {
    /**
     * 买房（二手房）
     */
    int BUY = 1;
    /**
     * 租房
     */
    int RENT = 2;
    /**
     * 新房
     */
    int NEW_HOUSE = 3;

    /**
     * 公寓（租）（对接公寓）
     */
    int APARTMENT = 4;

    /**
     * 新选
     */
    int XIN_XUAN = 5;

    /**
     * 写字楼
     */
    int OFFICE_BUILDING = 6;
}
