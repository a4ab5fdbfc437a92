/*
 * Two-level follow-up info: titled groups, each holding titled sections of name/value options.
 */
package com.cydetec.link.customer.detail.model;

import com.cydetec.link.customer.newdetail.entity.CustomerDetailBaseOptionVo;

import java.util.List;

/**
 * 蓝军跟进信息
 */
public class CustomerFollowUpVo {

    public static class FollowUpDetailVo {

        public String secondLevelTitle;
        public List<CustomerDetailBaseOptionVo> secondLevelList;
    }

    public String firstLevelTitle;
    public List<FollowUpDetailVo> firstLevelList;
}
