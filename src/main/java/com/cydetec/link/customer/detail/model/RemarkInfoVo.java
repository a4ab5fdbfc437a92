/*
 * Serializable remark record with a time, manager name, remark text and creation time. The
 * constants 0 and 1 mark a potential customer versus a customer.
 */
package com.cydetec.link.customer.detail.model;

import java.io.Serializable;

/**
 * 动态评论信息
 */
public class RemarkInfoVo implements Serializable {
    public static final int POTENTIAL = 0;// 潜在客户
    public static final int CUSTOMER = 1;// 客户

    /**
     * serialVersionUID 表示序列化版本号，通过这个常量，吧对象实例，与 本地类进行验证
     */
    private static final long serialVersionUID = -6465237897027410019L;

    public String time;
    public String managerName;
    public String remark;
    public String createTime;

}
