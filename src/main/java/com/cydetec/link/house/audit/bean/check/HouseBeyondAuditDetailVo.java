/*
 * Carries the per-store counts from getHouseBeyondReviewDetail; each item's orgCode is the value
 * getBeyondAuditHouseList takes to page through that store's applications.
 */
package com.cydetec.link.house.audit.bean.check;

import java.io.Serializable;
import java.util.List;

/**
 * 超价审核按门店分组：每个门店的待审数量，点开后按 orgCode 查询该店的超价房源。
 */
public class HouseBeyondAuditDetailVo implements Serializable {

    public List<BeyondAuditItem> list;

    public static class BeyondAuditItem implements Serializable {
        public String orgCode;
        public String orgName;
        public int count;
    }
}
