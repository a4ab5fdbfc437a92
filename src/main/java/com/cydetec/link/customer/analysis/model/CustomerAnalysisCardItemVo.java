package com.cydetec.link.customer.analysis.model;

/**
 * 客户:客源分析 - 卡片详情 - 项
 */

public class CustomerAnalysisCardItemVo {

    /**
     * Label of one card cell; it becomes the option name in getBaseOptionList.
     */
    public String title;
    /**
     * Value of one card cell; it becomes the option value.
     */
    public String value;
}
