package com.cydetec.link.customer.bookshow.model;

/**
 * Description: 带看获取roomUrl返回
 */
public class GuideRoomUrl {

    /**
     * scheme
     */
    public String roomSchema;

}
