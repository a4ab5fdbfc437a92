/*
 * Event ids for click tracking in the key-management and viewing flows, each a numeric string,
 * plus one helper that posts such a click. Callers pass one of these ids to postKeyClickEvent,
 * which sends it with the house id through DigStatisticsManager as an AppClick event.
 */
package com.cydetec.link.house.common.dig;

import com.cydetec.alliance.common.dig.DigStatisticsManager;

import java.util.HashMap;
import java.util.Map;

public class HouseKeyDigManager {

    // 选房，点击我的钥匙
    public static final String EVENT_21595 = "21595";

    // 房客带看>钥匙管理>查看二维码
    public static final String EVENT_21596 = "21596";

    // 房客带看>钥匙管理>申请借用
    public static final String EVENT_21597 = "21597";

    // 申请借用>取钥匙
    public static final String EVENT_21598 = "21598";

    // 申请借用>取钥匙二维码
    public static final String EVENT_21599 = "21599";

    // 点击租客
    public static final String EVENT_21600 = "21600";

    // 点击找客户交易
    public static final String EVENT_21601 = "21601";

    // 我的带看 点击楼盘信息
    public static final String EVENT_21602 = "21602";

    // 点击修改钥匙管家
    public static final String EVENT_21603 = "21603";

    // 付定金点击确认提交
    public static final String EVENT_21604 = "21604";

    // 付定金点取消
    public static final String EVENT_21605 = "21605";

    // 租赁点击签约
    public static final String EVENT_21606 = "21606";

    // 房客带看>源房签约信息
    public static final String EVENT_21607 = "21607";

    //【经纪人端】点击搜索结果上的“申请借用钥匙”
    public static final String EVENT_25935 = "25935";
    //【经纪人端】钥匙详情点击申请借用，触发
    public static final String EVENT_25936 = "25936";


    /**
     * Builds a fresh one-entry map on each call, so the house id always travels under the
     * housedel_id key; a null houseId is stored as it is, since HashMap accepts null values.
     */
    public static void postKeyClickEvent(String eventId, String houseId) {
        Map<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("housedel_id", houseId);
        DigStatisticsManager.post(eventId, "AppClick", extraInfo);
    }
}
