/*
 * Result of a recommend operation: an int code, with 1003 named as a constant, and a completion
 * message.
 */
package com.cydetec.link.customer.newdetail.entity;

/**
 * 推荐操作结果
 */

public class RecommendOperateVo {

    public static final int INVAILED_CODE = 1003;
    public int code;
    public String completeMsg;
}
