/*
 * Carries the LocalGuide status, phone and order id as strings, plus a list of name/value Content
 * entries. Content is a non-static inner class.
 */
package com.cydetec.link.customer.newdetail.entity;

import java.util.List;

/**
 * LocalGuide信息返回对象
 */

public class CustomerLocalGuideVo {

    /**
     * LocalGuide状态
     */
    public String localGuideStatus;
    /**
     * LocalGuide联系方式
     */
    public String localGuidePhone;

    /**
     * LocalGuide订单ID
     */
    public String localGuideOrderId;

    /**
     * 重复content列表
     */
    public List<Content> localGuideList;


    public class Content {
        public String name;
        public String value;
    }


}
