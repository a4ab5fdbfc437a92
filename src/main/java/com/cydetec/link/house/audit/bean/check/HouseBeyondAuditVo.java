/*
 * Models one row of the list getBeyondAuditHouseList returns; its houseCode and applyId match the
 * parameters updateBeyondAuditHouse takes, together with an int action.
 */
package com.cydetec.link.house.audit.bean.check;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;

import java.io.Serializable;
import java.util.List;

/**
 * 一条超价审核申请：申请人、房源卡片及价格明细。
 */
public class HouseBeyondAuditVo implements Serializable {

    public String applyId;
    public String applicantId;
    public String applicantName;
    public String applyTime;
    public String houseCode;
    /**
     * Java serialization of a non-null houseCard succeeds only if HouseSourceListVo is
     * Serializable as well.
     */
    public HouseSourceListVo houseCard;
    public List<CustomerOptions> cardList;

    /**
     * 一行价格明细（名称：值）。
     */
    public static class CustomerOptions implements Serializable {
        public String name;
        public String value;
    }
}
