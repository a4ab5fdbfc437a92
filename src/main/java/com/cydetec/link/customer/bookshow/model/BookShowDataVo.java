/*
 * Serializable reminder data: reminder text, a coupon-supply link, and flags for coupon support
 * and protection period.
 */
package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;

public class BookShowDataVo implements Serializable {
    private static final long serialVersionUID = -1409953543691571427L;
    /**
     * 提醒文案
     */
    public String remind;
    /**
     * 补券超链接
     */
    public String couponUrl;
    /**
     * 是否支持补券
     */
    public boolean isSupplyCoupon;
    /**
     * 是否在保护期内
     */
    public boolean isInProtection;
}
