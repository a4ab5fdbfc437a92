/*
 * Serializable result of a check: whether it triggered, a tooltip style and message, unpaid
 * amounts for each side, and an allowed count.
 */
package com.cydetec.link.platform.contract.model;

import java.io.Serializable;

public class CheckPayCountVo implements Serializable {

    /**
     * Expected values of tooltipType; the field is a plain String, so nothing here limits it to
     * these two.
     */
    public static final String TOOLTIP_TYPE_WARN = "warn";
    public static final String TOOLTIP_TYPE_ERROR = "error";

    public boolean checkFlag; // 是否触发校验
    public String tooltipType; // 提示样式
    public String errorMsg; // 提示内容
    public double buyerNotPaid; // 买方未缴存
    public double sellerNotPaid; // 卖方未缴存
    public int allowPayTimes; // 允许缴存次数
}
