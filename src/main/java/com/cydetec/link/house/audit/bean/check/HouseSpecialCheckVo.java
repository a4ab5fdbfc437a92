/*
 * Models one row of the paged getSpecialHouseAuditList result; updateSpecialHouseAudit takes its
 * id together with an int action.
 */
package com.cydetec.link.house.audit.bean.check;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;

import java.io.Serializable;

/**
 * 一条特殊房源审核：申请人、申请时间、原因及房源卡片。
 */
public class HouseSpecialCheckVo implements Serializable {

    public String id;
    public String userId;
    public String userName;
    public String createTime;
    public String reason;
    public HouseSourceListVo houseCard;
}
