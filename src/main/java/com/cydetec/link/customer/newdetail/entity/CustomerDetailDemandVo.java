package com.cydetec.link.customer.newdetail.entity;

import java.util.List;

/**
 * 客户需求model
 */

public class CustomerDetailDemandVo {
    /**
     * 标题
     */
    public String title;
    /**
     * 类型
     */
    public String type;
    /**
     * 需求Item集合
     */
    public List<CustomerDetailDemandItem> demand;
}
