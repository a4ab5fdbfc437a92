/*
 * Holds what a showing-rob panel displays: the house, whether it can be robbed, panel and failure
 * texts, card content, and tracking maps for buttons and exposures.
 */
package com.cydetec.link.customer.bookshow.model;

import java.util.Map;

/**
 * Description: 带看抢占的信息展示
 */
public class GuideRobInfo {

    /**
     * 房源信息
     */
    public VRHouseInfo houseInfo;

    /**
     * 是否可抢 1, 可抢; 0, 不可抢(已被抢/失效/不开放/其他)
     */
    public int robFlag;


    /**
     * 抢占面板文案
     */
    public String robDesc;

    /**
     * 不可抢文案 抢占失败面板的文案
     */
    public String robFalseDesc;

    /**
     * 放弃按钮埋点
     */
    public Map<String, String> passButtonExtData;

    /**
     * 抢占按钮埋点
     */
    public Map<String, String> robButtonExtData;


    /**
     * 抢占面板卡片
     * （用逗号间隔，第一个为title，第二个（非强制）为description）
     */
    public String cardContent;


    /**
     * Only a flag of exactly 1 enables robbing; 0 or any other value, including the default 0 when
     * the field is absent, disables it.
     */
    public boolean isRobEnable() {
        return robFlag == 1;
    }

    public Map<String, String> homePageExpData;
    public Map<String, String> robFalseExpData;
    public String cardTitle;
    public String robTime;
    public String customerDesc;


}
