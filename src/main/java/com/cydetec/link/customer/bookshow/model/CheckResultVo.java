package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;

@SuppressWarnings("WeakerAccess")
public class CheckResultVo implements Serializable {
    //检测结果对应得文案
    public String title;
    public String message;
    public String explainUrl; //查看详情链接
    /**
     * 0 pending, 1 no clash, 2 clash, 3 pending but creation is allowed anyway.
     */
    public int clashCustomerResult; //客户撞客检测结果 0-待定 1-不撞客 2-撞客 3-结果待定可直接创建
}
