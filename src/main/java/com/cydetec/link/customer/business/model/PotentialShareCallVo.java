/*
 * Describes one call made on a shared potential customer: call and start times, connection result,
 * the optional house, the last broker and the exposure messages for source and number.
 */
package com.cydetec.link.customer.business.model;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;

public class PotentialShareCallVo {
    public static final int CONNECT_STATUS_FAILED = 0; //未接通
    public String callTime;
    public String startTime;

    /**
     * Only one status value is named here: 0, as CONNECT_STATUS_FAILED.
     */
    public int connectStatus;
    public HouseSourceListVo houseData;

    public String lastBrokerName;

    public String lastBrokerOrgName;
    public String exceptionMessage;
    public String sourceMsg; //房源外露
    public String callingNumberMsg; //号码外露
}
