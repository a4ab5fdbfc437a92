/*
 * Holds one order for the order lists; being Serializable it can be put into a Bundle or Intent,
 * and RuShiOrderMyOrdersVo carries a list of them.
 */
package com.cydetec.link.platform.rushi.model;

import java.io.Serializable;

public class CameramanOrderVo implements Serializable {
    /**
     * Status codes run 0 through 5 in steps of one; cancel uses 101, set apart from that run.
     */
    public static final int STATUS_DISPATCH = 0;
    public static final int STATUS_LOCK = 1;
    public static final int STATUS_ACCEPT = 2;
    /**
     * orderTime and serviceDate are long values while serviceTime is kept as text.
     */
    public static final int STATUS_DOING = 3;
    public static final int STATUS_DONE = 4;
    public static final int STATUS_COMPLETE = 5;// 已完成
    public static final int STATUS_CANCEL = 101;

    // 订单号
    public String orderNo;
    // 小区名称
    public String resblockName;
    // 房源ID
    public String houseId;
    // 订单创建时间
    public long orderTime;
    // 服务时间
    public String serviceTime;
    // 服务日期
    public long serviceDate;
    // 约见地址
    public String meetingAddress;
    // 约见电话
    public String phone;
    // 订单状态
    public int status;
    // 订单类型
    public int orderType;
    public String houseDelCode;
    // 操作链接
    public String actionUrl;
    // 取消链接
    public String cancelUrl;
    // 是否有钥匙
    public boolean hasKey;
}
