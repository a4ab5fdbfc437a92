package com.cydetec.link.house.common.bean;

/**
 * 房源详情错误容错后的跳转路由
 */
public class HouseDetailRouterInfoVo {

    /**
     * 房源委托类型
     */
    public String delegationType;

    /**
     * 相应的跳转schema,用于终端跳转到后店或查询页面
     */
    public String redirectSchema;
}
