/*
 * Sends two click statistics from the business detail page through DigStatisticsManager, each as
 * an AppClick event carrying a source type and an action name.
 */
package com.cydetec.alliance.business.dig;

import com.cydetec.alliance.common.dig.DigStatisticsManager;

import java.util.HashMap;

public class BusinessDigStatisticsManager {
    /**
     * Each post method uses exactly one of these two event ids.
     */
    private static final String EVT_11130 = "11130";
    private static final String EVT_11131 = "11131";

    /**
     * 商机详情页点击转录按钮
     */
    public static void postBusinessTransButton() {
        // A fresh map on every call, so parameters never carry over between posts.
        HashMap<String, Object> params = new HashMap<>();
        params.put("source_type", "商机详情页");
        params.put("action_name", "转录");
        DigStatisticsManager.post(EVT_11130, "AppClick", params);
    }

    /**
     * 从商机详情页的联系他点弹出框的确定按钮时
     */
    public static void postBusinessContactButton() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("source_type", "商机详情页");
        params.put("action_name", "联系TA点击’确定’的次数");
        DigStatisticsManager.post(EVT_11131, "AppClick", params);
    }
}
