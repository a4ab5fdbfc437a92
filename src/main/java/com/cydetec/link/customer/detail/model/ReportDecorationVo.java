/*
 * Serializable pair of a customer id and an expected decoration time string. Both fields are
 * private and are set only through the constructor.
 */
package com.cydetec.link.customer.detail.model;

import java.io.Serializable;

/**
 *
 * 催签ViewVO
 */
public class ReportDecorationVo implements Serializable {


    /**
     * serialVersionUID 表示序列化版本号，通过这个常量，吧对象实例，与 本地类进行验证
     */
    private static final long serialVersionUID = -6412347897666410019L;
    private String customerId;
    private String expectDecorateTime;

    public ReportDecorationVo(String customerId, String date) {
        this.customerId = customerId;
        this.expectDecorateTime = date;
    }
}
