package com.cydetec.link.customer.newdetail.entity;

import java.util.Map;

/**
 * 客户详情更多页
 */

public class CustomerDetailMoreVo {
    /**
     * 行动类型：普通跳转
     */
    public static final int COMMON_JUMP_TYPE = 1;
    /**
     * 行动类型：普通toast展示
     */
    public static final int COMMON_TOAST_TYPE = 2;
    /**
     * 行动类型：特殊操作
     */
    public static final int SPECIAL_OPERATE_TYPE = 3;
    /**
     * 行动类型
     */
    public int actType;
    /**
     * 名称
     */
    public String title;
    /**
     * 跳转的URL
     */
    public String url;
    /**
     * icon url
     */
    public String icon;
    /**
     * 是否为new的icon类型
     */
    public String isNew;
    /**
     * toast text
     */
    public String noAuthText;
    /**
     * type
     */
    public String type;
    /**
     * 扩展字段
     */
    public Map<String, String> extData;

}
