/*
 * A code, a message and a URL returned after a task is received.
 */
package com.cydetec.link.house.detail.bean.newdetail;

/**
 * 领取任务返回结果
 */
public class HouseReceiveTaskVo {
    /**
     * 201 跳url地址
     */
    public int code;
    public String msg;
    public String url;
}
