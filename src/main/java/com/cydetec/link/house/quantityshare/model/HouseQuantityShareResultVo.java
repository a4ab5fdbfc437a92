/*
 * Holds the meeting ID and ucid returned by the share query.
 */
package com.cydetec.link.house.quantityshare.model;

/**
 * 量推查询结果
 */
public class HouseQuantityShareResultVo {

    public String meetingID;
    public String ucid;

}
