package com.cydetec.link.customer.newdetail.entity;

/**
 * 基础选项类
 */

public class CustomerDetailBaseOptionVo {
    /**
     * 名称
     */
    public String name;
    /**
     * 值
     */
    public String value;

}
