/*
 * Data holder for one business record's detail: user fields, life-cycle state, creation time and
 * URL, plus its follow-up entries.
 */
package com.cydetec.link.house.business.bean;

import java.util.List;

public class BusinessDetailVo {

    public String userName;
    public String userPhone;
    public String userBrand;
    public String businessId;
    public String lifeCycleCode;
    public String lifeCycleName;
    public String createTime;
    public String businessUrl;

    /**
     * Follow-up entries shown by BusinessDetailAdapter, which draws the last element differently.
     */
    public List<FollowItem> list;

    public static class FollowItem {

        public String operatingName;
        public String resultDesc;
        public String createTime;
        public String lifeCycleCode;
        public String lifeCycleName;
        public String operatingDesc;

    }

}
