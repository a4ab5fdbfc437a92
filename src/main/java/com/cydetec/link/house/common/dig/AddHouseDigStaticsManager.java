/*
 * Static helpers that put one user action's fields into a map and send it through
 * DigStatisticsManager.post, with an event id and an event type, "AppClick" for clicks or
 * "AppElementExpo" for the dialog shown. The class holds no mutable state, so calls can come in
 * any order. Most methods use a fixed id from the constants below, while postHouseCheckEvent reads
 * its id from a map the caller passes in.
 */
package com.cydetec.link.house.common.dig;

import com.cydetec.alliance.common.dig.DigStatisticsManager;

import java.util.HashMap;
import java.util.Map;

public class AddHouseDigStaticsManager {
    /**
     * These private ids are each tied to one method below, so callers outside the class reach them
     * only through those methods.
     */
    private static final String EVENT_21545 = "21545";
    private static final String EVENT_21717 = "21717";
    private static final String EVENT_11853 = "11853";

    public static final String EVENT_20655 = "20655";
    public static final String EVENT_21534 = "21534";
    public static final String EVENT_21714 = "21714";


    private static final String EVT_20661 = "20661"; //添加角色列表-无匹配角色-点击查看申请记录埋点

    /**
     * Parses the string and maps 1 to "sale" and 2 to "rent". Any other number, such as "3", gives
     * "". So does a string that cannot be parsed, because the exception is caught and printed.
     */
    private static String getDelTypeName(String delType) {
        String delTypeName = "";
        try {
            if (Integer.valueOf(delType) == 1) {
                delTypeName = "sale";
            } else if (Integer.valueOf(delType) == 2) {
                delTypeName = "rent";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return delTypeName;
    }

    public static void postBackEvent(int delType, String houseDelId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("source_type", "App房源模块-房源录入页");
        params.put("action_name", "录入返回上一步");
        // The int is turned into text and then parsed back inside getDelTypeName, so 2 becomes "2"
        // and then "rent".
        params.put("biz_type", getDelTypeName(delType + ""));
        params.put("housedel_id", houseDelId);

        DigStatisticsManager.post(EVENT_11853, "AppClick", params);
    }
    /**
     * 房勘拨打打点
     * @param actionName 房源编号、地址
     * @param clickLocation 房勘
     * @param eventIdMap 携带 eventId 的参数，未提供 eventId 时不上报
     */
    public static void postHouseCheckEvent(String actionName, String clickLocation, HashMap<String, String> eventIdMap) {
        // A null map counts the same as a missing key, so nothing is posted for it.
        if (eventIdMap == null || eventIdMap.get("eventId") == null) return;
        String eventId = eventIdMap.get("eventId");
        Map<String, Object> params = new HashMap<>();
        params.put("action_name", actionName);
        params.put("click_location", clickLocation);
        DigStatisticsManager.post(eventId, "AppClick", params);
    }

    /**
     * 房勘提示弹窗
     * @param actionName 房源编号、地址
     */
    public static void postHouseCheckDialogShow(String actionName) {
        Map<String, Object> params = new HashMap<>();
        params.put("action_name", actionName);
        // Posted as an exposure event rather than a click, because this reports the dialog being
        // shown.
        DigStatisticsManager.post(EVENT_21545, "AppElementExpo", params);
    }

    /**
     * 房源详情点击
     * @param actionName 房源编号、地址
     * @param clickLocation 分享
     */
    public static void postHousePropertyClickEvent(String actionName, String clickLocation) {
        Map<String, Object> params = new HashMap<>();
        params.put("action_name", actionName);
        params.put("click_location", clickLocation);
        DigStatisticsManager.post(EVENT_21717, "AppClick", params);
    }

    /**
     * 添加角色列表-无匹配角色-点击查看申请记录埋点
     */
    public static void postSeeRoleFailedReasonClick(){
        // Sends a null parameter map where the other methods build one, so no extra fields go with
        // this event.
        DigStatisticsManager.post(EVT_20661, "AppClick",null);
    }

}
