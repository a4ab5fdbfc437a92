/*
 * Holds the audit entry list that getHouseReviewDetail returns; an item's int count is 0 until a
 * value is set.
 */
package com.cydetec.link.house.audit.bean.check;

import java.io.Serializable;
import java.util.List;

/**
 * 审核入口列表：每一项是一个审核类型及其待审数量，点击按 url 跳转。
 */
public class HouseAuditVo implements Serializable {

    public List<AuditItem> list;

    public static class AuditItem implements Serializable {
        public String name;
        public int count;
        public String url;
    }
}
