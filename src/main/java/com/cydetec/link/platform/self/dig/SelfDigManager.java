/*
 * Sends analytics events for the personal-center screen through DigStatisticsManager.post and
 * keeps no state of its own. Most methods use the five-argument form: an event name, the fixed pid
 * "a_app", an element id, and a fresh map from getAction that carries app_channel. The wallet and
 * coin methods build their own map and use the three-argument form instead, so app_channel is not
 * put into their payload here. Every method is static and passes pageTagName through unchanged.
 */
package com.cydetec.link.platform.self.dig;

import android.text.TextUtils;

import com.cydetec.base.DataSupport;
import com.cydetec.base.dig.DigStatisticsManager;

import java.util.HashMap;
import java.util.Map;

public class SelfDigManager {


    //曝光-我的-设置
    public static void onExposeSetting(String pageTagName) {
        DigStatisticsManager.post(pageTagName, "AppElementExpo",
                "a_app", "mymenu_set", getAction());
    }

    //曝光-按钮/个人中心
    public static void onExposeMyMenu(String pageTagName) {
        // Uses the same element id as onClickMyMenu, and only the event name differs, so that name
        // is what separates an exposure from a click.
        DigStatisticsManager.post(pageTagName, "AppElementExpo",
                "a_app", "mymenu", getAction());
    }

    //点击-设置
    public static void onClickSetting(String pageTagName) {
        DigStatisticsManager.post(pageTagName, "AppClick",
                "a_app", "mymenu_set", getAction());
    }

    //点击模块-客户端推荐
    public static void onClickRecommendation(String pageTagName) {
        DigStatisticsManager.post(pageTagName, "Module_Click",
                "a_app", "kehuduantuijian", getAction());

    }

    //点击按钮/个人中心
    public static void onClickMyMenu(String pageTagName) {
        DigStatisticsManager.post(pageTagName, "AppClick",
                "a_app", "mymenu", getAction());
    }


    //曝光
    public static void onExpose(String pageTagName, String element_id) {
        // Generic exposure form: element_id is not checked, so a null or empty id reaches
        // DigStatisticsManager as it is.
        DigStatisticsManager.post(pageTagName, "AppElementExpo",
                "a_app", element_id, getAction());
    }


    //点击
    public static void onClick(String pageTagName, String element_id) {
        DigStatisticsManager.post(pageTagName, "AppClick",
                "a_app", element_id, getAction());
    }

    //App点击
    public static void onAppModuleClick(String pageTagName) {
        // Posts under element "mymenu" like onClickMyMenu, but with event AppModuleClick instead
        // of AppClick.
        DigStatisticsManager.post(pageTagName, "AppModuleClick",
                "a_app", "mymenu", getAction());
    }

    /**
     * 曝光-运营角色模块
     */
    public static void onOperateRoleExpose(String pageTagName) {
        DigStatisticsManager.post(pageTagName, "AppModuleExpo",
                "a_app", "mymenu", getAction());
    }

    /**
     * 钱包入口曝光
     *
     * @param ucid     用户code
     * @param shopCode 门店code
     * @param cityCode 城市code
     */
    public static void onStoreCoinsExpose(String pageTagName, String ucid, String shopCode, String cityCode) {
        // Only non-empty arguments become keys, since TextUtils.isEmpty is true for both null and
        // "". For example, ucid="u1", shopCode=null and cityCode="" give a map holding just ucid.
        final Map<String, Object> action = new HashMap<>();
        if (!TextUtils.isEmpty(ucid)) {
            action.put("ucid", ucid);
        }
        if (!TextUtils.isEmpty(shopCode)) {
            action.put("shop_code", shopCode);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            action.put("city_code", cityCode);
        }
        // Three-argument form: no pid or element is passed, and the map has no app_channel.
        DigStatisticsManager.post(pageTagName, "AppModuleExpo", action);
    }

    /**
     * 钱包入口点击
     *
     * @param ucid     用户code
     * @param shopCode 门店code
     * @param cityCode 城市code
     */
    public static void onStoreCoinsClick(String pageTagName, String ucid, String shopCode, String cityCode) {
        // Same filtering as onStoreCoinsExpose; only the event name, AppModuleClick, differs.
        final Map<String, Object> action = new HashMap<>();
        if (!TextUtils.isEmpty(ucid)) {
            action.put("ucid", ucid);
        }
        if (!TextUtils.isEmpty(shopCode)) {
            action.put("shop_code", shopCode);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            action.put("city_code", cityCode);
        }
        DigStatisticsManager.post(pageTagName, "AppModuleClick", action);
    }

    /**
     * 北客币库页曝光
     */
    public static void onStoreCoinsShow(String pageTagName) {
        // The pid and element id travel inside the map as pid and uicode, because this form of
        // post takes no separate pid argument.
        final Map<String, Object> action = new HashMap<>();
        //页面id
        action.put("pid", "a_app");
        //页面元素id
        action.put("uicode", "beikebiguanli");
        DigStatisticsManager.post(pageTagName, "Page_View", action);
    }

    /**
     * 门店北客币入口点击
     *
     * @param shopCode 门店code
     */
    public static void onStoreCoinsClick(String pageTagName, String shopCode) {
        // Unlike the four-argument onStoreCoinsClick, this one carries pid and uicode and takes no
        // ucid or city code.
        final Map<String, Object> action = new HashMap<>();
        //页面id
        action.put("pid", "a_app");
        //页面元素id
        action.put("uicode", "beikebiguanli");

        if (!TextUtils.isEmpty(shopCode)) {
            action.put("shop_code", shopCode);
        }
        DigStatisticsManager.post(pageTagName, "AppModuleClick", action);
    }

    public static void onRentEquityExpose(String pageTagName) {
        DigStatisticsManager.post(
                pageTagName,
                "Module_View",
                "a_app",//pid
                "mymenu",//模块名称
                getAction());
    }

    public static void onRentEquityRemarkClick(String pageTagName) {
        DigStatisticsManager.post(
                pageTagName,
                "Module_Click",
                "a_app",//pid
                "mymenu",//模块名称
                getAction());
    }

    /**
     * Posts the same event name, pid, element and map contents as onRentEquityRemarkClick.
     */
    public static void onRentEquityDetailClick(String pageTagName) {
        DigStatisticsManager.post(
                pageTagName,
                "Module_Click",
                "a_app",//pid
                "mymenu",//模块名称
                getAction());
    }

    /**
     * Builds a new map on each call, so no two events share an action map; its only entry is
     * app_channel, read at call time.
     */
    private static Map<String, Object> getAction() {
        Map<String, Object> action = new HashMap<>();
        action.put("app_channel", getChannel());
        return action;
    }

    /**
     * Read through the DataSupport singleton on every call rather than cached, so it reflects the
     * channel info current at that moment.
     */
    public static String getChannel() {
        return DataSupport.Companion.getInstance().getChannelInfo().getAnalyticsEnvAppChannel();
    }

}
