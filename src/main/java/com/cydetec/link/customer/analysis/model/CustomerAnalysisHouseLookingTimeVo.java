/*
 * Look-time table block: the header holds the indicator column title and the workday and rest-day
 * column titles, the body holds one item per row, and the tail holds tips shown below.
 */
package com.cydetec.link.customer.analysis.model;

import java.util.List;

/**
 * 客户:客源分析 - 用户带看时间
 */

public class CustomerAnalysisHouseLookingTimeVo {
    /**
     * 板块名称
     */
    public String blockName;

    public HouseLookingTimeHeader header;

    public HouseLookingTimeBody body;

    public HouseLookingTimeTail tail;

    public static class HouseLookingTimeHeader {

        /**
         * 指标栏
         */
        public String indicant;

        /**
         * 工作日
         */
        public String workday;

        /**
         * 休息日
         */
        public String restday;
    }

    public static class HouseLookingTimeBody {
        public List<CustomerAnalysisHouseLookingTimeItemVo> houseLookingItems;
    }

    public static class HouseLookingTimeTail {

        /**
         * 下方提示
         */
        public String tips;
    }
}
