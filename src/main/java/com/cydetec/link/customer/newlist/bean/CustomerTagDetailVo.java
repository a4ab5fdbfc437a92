/*
 * Holds one string that explains a customer tag.
 */
package com.cydetec.link.customer.newlist.bean;

public class CustomerTagDetailVo {
    /**
     * @desc 标签解释
     */
    public String labelExplain;
}
