/*
 * Holds event-id strings as public constants for tracking calls. They cover a rent-to-sale dialog
 * flow on a house detail page, its main-page entry, and the phone, message and detail actions on a
 * business list for agents, stewards and store managers. The class has only constants and no
 * behaviour.
 */
package com.cydetec.link.house.common.dig;

/**
 * Values are plain numeric strings, the same form AddHouseDigStaticsManager passes as event ids to
 * DigStatisticsManager.post. Nothing here checks that two constants differ, so a new id must be
 * compared with the existing ones by hand.
 */
public class EventConstant {

    //主干道
    /**
     * 租转售弹窗，取消按钮，埋点
     */
    public static final String HOUSE_DETAIL_DIALOG_FIRTST_CANCEL = "11882";

    /**
     * 租转售跳转连接，埋点
     */
    public static final String HOUSE_DETAIL_DIALOG_FIRST_CONVERT_ZIROOM = "11881";

    /**
     * 二次弹窗，取消，埋点
     */
    public static final String HOUSE_DETAIL_DIALOG_SECOND_CANCEL = "11900";

    /**
     * 二次弹窗，去详情，埋点
     */
    public static final String HOUSE_DETAIL_DIALOG_SECOND_CHECK_DETAIL = "11899";

    /**
     * 租转售更多跳转连接，埋点
     */
    public static final String HOUSE_DETAIL_MORE_CONVERT_ZIROOM = "11874";

    /**
     * This is a separate id from HOUSE_DETAIL_MORE_CONVERT_ZIROOM. Code that reports the gray form
     * of that entry must use this constant, not 11874.
     */
    public static final String HOUSE_DETAIL_MORE_CONVERT_ZIROOM_GRAY = "13383";
    /**
     * 不满足租转售条件弹窗，取消，埋点
     */
    public static final String HOUSE_DETAIL_NOT_CONVERT_ZIROOM = "11879";

    /**
     * 租转售主干道入口
     */
    public static final String MAIN_PAGE_ZIROOM_BUSINEE = "11901";

    /**
     * 已经参与租转售，弹窗
     */
    public static final String HOUSE_DETAIL_ZIROOM_ALREADY_HAVE = "13427";

    /**
     * 租转售估价保护期
     */
    public static final String HOUSE_DETAIL_ZIROOM_IS_PROTECTED = "13426";

    /**
     * 经纪人拨打电话
     */
    public static final String BUSINESS_LIST_AGENT_PHONE = "11902";
    /**
     * 经纪人发消息
     */
    public static final String BUSINESS_LIST_AGENT_MESSAGE = "11903";
    /**
     * 经纪人管家拨打电话
     */
    public static final String BUSINESS_LIST_AGENT_STEWARD_PHONE = "11904";
    /**
     * 经纪人管家发消息
     */
    public static final String BUSINESS_LIST_AGENT_STEWARD_MESSAGE = "11905";
    /**
     * 经纪人点击详情过去详情
     */
    public static final String BUSINESS_LIST_AGENT_GO_DETAIL = "11906";
    /**
     * 店长点击详情过去详情
     */
    public static final String BUSINESS_LIST_MANAGER_GO_DETAIL = "11907";
    /**
     * 店长拨打管家电话
     */
    public static final String BUSINESS_LIST_MANAGER_STEWARD_PHONE = "11908";
    /**
     * 店长发消息
     */
    public static final String BUSINESS_LIST_MANAGER_STEWARD_MESSAGE = "11909";
    /**
     * 列表都不显示时 点击deal图标
     */
    public static final String BUSINESS_LIST_TITLE_ICON = "11910";
    /**
     * 业务列表入口
     */
    public static final String BUSINESS_LIST_BLANK = "11911";


}
