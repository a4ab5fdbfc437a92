package com.cydetec.link.customer.analysis.model;

/**
 * 客户:客源分析 - 带看情况 - 共同项
 */

public class CustomerAnalysisHouseLookingItemVo {

    /**
     * 平均总带看数
     */
    public String averageLookCount;
    /**
     * 平均带看周期
     */
    public String timeUnit;
    /**
     * 平均实际看房数
     */
    public String averageShowCount;
}
