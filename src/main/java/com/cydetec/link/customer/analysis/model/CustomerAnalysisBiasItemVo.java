package com.cydetec.link.customer.analysis.model;

/**
 * 客户:客源分析 - 偏好信息 - 列表项
 */

public class CustomerAnalysisBiasItemVo {

    public String id;

    /**
     * 名称
     */
    public String name;
    /**
     * 得分
     */
    public double scoreBias;
    /**
     * 展示占比
     */
    public double showRatio;
}
