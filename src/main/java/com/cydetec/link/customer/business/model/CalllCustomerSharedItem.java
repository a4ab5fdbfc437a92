/*
 * Describes one shared phone-call record as a list item, carrying caller identity, timing,
 * connection result, an optional house source and the last broker who handled it.
 */
package com.cydetec.link.customer.business.model;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;

/**
 * 业务线-电话客户分享列表对象，用来显示item
 */

public class CalllCustomerSharedItem {
    public static final int CONNECT_STATUS_FAILED = 0; //未接通

    public String id; //电话ID
    public String sharedPoolId;  //每条共享记录的唯一码，方便转入使用
    public String name;
    public String phone;
    public String callTime; //分享生成时间
    public String enterTime; //进入待处理时间
    public String exceptionMessage;
    /**
     * Only one status value is named here: 0, as CONNECT_STATUS_FAILED.
     */
    public int connectStatus;
    public HouseSourceListVo houseData;

    public String lastBrokerName;

    public String lastBrokerOrgName;

}
