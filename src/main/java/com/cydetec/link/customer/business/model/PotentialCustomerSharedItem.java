/*
 * Describes one shared potential customer as a list item, with an optional house source and a
 * helper that tests for a usable house.
 */
package com.cydetec.link.customer.business.model;

import android.text.TextUtils;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;

/**
 *潜客分享
 */
public class PotentialCustomerSharedItem {

    public String id; //ID
    public String sharedPoolId;  //每条共享记录的唯一码，方便转入使用
    public String name;
    public int sex;
    public HouseSourceListVo houseData; //房源，没有房源的是null
    public String lastBrokerName;
    public String lastBrokerOrgName;
    public String remark; //备注
    public String enterTime; //进入待处理时间
    public String potentialTime; //参与活动时间
    public String exceptionMessage;

    /**
     * Returns true only when houseData exists and its houseID is non-empty, so a house object with
     * a blank ID counts as no house.
     */
    public boolean hasHouse() { //为了避免一堆的判断null操作
        return (this.houseData != null && !TextUtils.isEmpty(houseData.houseID)); //没房源可以把房源以null返回
    }
}
