package com.cydetec.link.customer.bookshow.model;

import java.util.Map;

public class BookShowBallAreaItemVo {

    public static final int COMMON_JUMP_TYPE = 1;
    /**
     * Marks an item that needs specialType to say which operation to run; with COMMON_JUMP_TYPE
     * only actionUrl is used for navigation.
     */
    public static final int SPECIAL_OPERATE_TYPE = 2;
    /**
     * actionType值为2特有的值
     * specialType为1 在线带看
     */
    public static final int ONLINE_SHOWING_START = 1;

    // icon url
    public String iconUrl;
    // icon 描述
    public String iconDesc;
    // 用于页面跳转
    public String actionUrl;
    // 扩展字段
    public Map<String, String> extData;
    /**
     * @see BookShowBallAreaItemVo#COMMON_JUMP_TYPE 普通页面跳转
     * @see BookShowBallAreaItemVo#SPECIAL_OPERATE_TYPE 特殊操作，需要用到specialType
     */
    public int actionType;
    /**
     * actionType为2时才会有值，表示特殊操作方式
     * 1：在线带看
     */
    public int specialType;

}
