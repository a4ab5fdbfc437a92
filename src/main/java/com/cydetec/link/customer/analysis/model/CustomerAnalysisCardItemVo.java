/*
 * Serializable title and value pair shown as one card entry.
 */
package com.cydetec.link.customer.analysis.model;

import java.io.Serializable;

/**
 * 客户:客源分析 - 卡片详情 - 项
 */

public class CustomerAnalysisCardItemVo implements Serializable {

    public String title;
    public String value;
}
