/*
 * House-looking block: a name and a body with effective delegation count, latest active time and a
 * list of shared average-looking items.
 */
package com.cydetec.link.customer.analysis.model;

import java.util.List;

/**
 * 客户:客源分析 - 带看情况
 */

public class CustomerAnalysisHouseLookingVo {

    /**
     * 板块名称
     */
    public String blockName;

    public HouseLookingBody body;

    public static class HouseLookingBody {

        /**
         * 有效委托数
         */
        public String effectiveDelegations;
        /**
         * 最新活跃时间
         */
        public String latestActiveTime;

        public List<CustomerAnalysisHouseLookingItemVo> customerDealt;

    }
}
