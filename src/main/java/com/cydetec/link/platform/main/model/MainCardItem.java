/*
 * Header data for a main-page card: a title, a "more" label, its link, a web schema and a type
 * code.
 */
package com.cydetec.link.platform.main.model;

public class MainCardItem {
    /**
     * Type codes range from 1 to 11, and 5 has no constant.
     */
    public static final int TYPE_WEEK_DATA = 1;
    public static final int TYPE_BOOKSHOW = 2; // 看房
    public static final int TYPE_FOCUS_HOUSE = 3; // 关注房源
    public static final int TYPE_CALL_ASSIST = 4;
    public static final int TYPE_BATTLE_BROADCAST = 6;
    public static final int TYPE_RECOMMEND = 7; // 为我推荐
    public static final int TYPE_FOCUSRESBLOCK = 8; //楼盘播报
    public static final int TYPE_DEALNEWS = 9; // 成交战报
    public static final int TYPE_TODO = 10; // 待办
    public static final int TYPE_TENANT_DEMANDS = 11; // 找房需求

    public String title;
    public String more; // 更多事件
    public String uri; // 更多事件的跳转链接
    public int type;
    public String schema; // web uri
}
