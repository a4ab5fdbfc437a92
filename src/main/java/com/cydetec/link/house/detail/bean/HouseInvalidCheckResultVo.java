package com.cydetec.link.house.detail.bean;

/**
 * 失效检查事件出参
 */

public class HouseInvalidCheckResultVo {
    //是否更接3次  能进入tab页展示页面
    public boolean isHaozanHousedel;
    //msg
    public String msg;
}
