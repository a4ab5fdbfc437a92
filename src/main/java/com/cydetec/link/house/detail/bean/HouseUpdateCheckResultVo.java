package com.cydetec.link.house.detail.bean;

/**
 * 房源更新check出参
 */

public class HouseUpdateCheckResultVo {
    //是否超过限制
    public boolean moreThanLimit;
    //msg
    public String msg;
}
