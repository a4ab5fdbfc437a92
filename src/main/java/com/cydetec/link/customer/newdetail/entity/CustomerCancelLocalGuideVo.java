/*
 * Wraps the single string result of a LocalGuide cancellation request.
 */
package com.cydetec.link.customer.newdetail.entity;

/**
 * 取消LocalGuide的结果
 */

public class CustomerCancelLocalGuideVo {

    public String cancelResult;
}
