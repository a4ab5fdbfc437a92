package com.cydetec.link.house.verify.event;

/**
 * 验证真卖点刷新数据
 */
public class VerifyRefreshEvent {
    //无数据
}
