/*
 * Serializable result of creating a cooperation relation: a success flag, a description and the
 * new customer id.
 */
package com.cydetec.link.customer.detail.model;

import java.io.Serializable;

/**
 * 新房时间赛跑创建合作关系返回结果
 */
public class CustomerNewHouseConvertResult implements Serializable {


    /**
     * convertResult : true      //转化结果
     * description :   //描述
     */
    /**
     * serialVersionUID 表示序列化版本号，通过这个常量，吧对象实例，与 本地类进行验证
     */
    private static final long serialVersionUID = -1833485395842755782L;

    public boolean convertResult;
    public String description;
    public String newCustomerId;

}
