/*
 * Store record with an org code, name, brand and remark, plus a nested BrokerInfo holding a
 * broker's id, name, phone and position.
 */
package com.cydetec.link.house.common.bean;

public class StoreVo {
    public String orgCode;
    public String orgName;
    public String brandName;
    public String remark;
    public BrokerInfo brokerInfo;

    public static class BrokerInfo {
        public String ucId;
        public String name;
        public String phone;
        public String positionName;
    }
}
