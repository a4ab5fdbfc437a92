/*
 * Holds a deal date string and an integer multiplier, with no logic.
 */
package com.cydetec.link.house.detail.bean;

public class HouseHotSellVo {
    //成交时间
    public String dealDate;
    //超过金额，按几倍的倍率
    public int coinCount;
}
