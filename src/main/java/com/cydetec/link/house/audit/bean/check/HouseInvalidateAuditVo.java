/*
 * Models one row of getInvalidateAuditList; updateInvalidateAudit takes its id together with an
 * int action.
 */
package com.cydetec.link.house.audit.bean.check;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;

import java.io.Serializable;

/**
 * 一条房源无效申请：申请人、房源卡片、无效类型、原因及备注、审核状态（0 待审，1 通过，2 驳回）。
 */
public class HouseInvalidateAuditVo implements Serializable {

    public String id;
    public String userId;
    public String userName;
    public String createTime;
    public HouseSourceListVo houseCard;
    /**
     * Defaults to 0, the pending value, when never set.
     */
    public int approvalStatus;
    public String signStatus;
    // 无效原因（类型）与申请备注
    public String invalidReason;
    public String invalidRemark;
}
