/*
 * Static helpers that turn UI actions on the home page, the "me" page, the app box, the floating
 * button, pop-ups, sharing and the scan pages into analytics posts. Each builds an argument map,
 * or passes null, and hands it with an event id and an event type such as AppClick, AppElementExpo
 * or AppModuleExpo to DigStatisticsManager.post. The class holds only constants, so its methods
 * can be called in any order. Several overloads share the private builders menuArgs and
 * postMenuClicked, which leave out optional keys. postShareItemClick alone may post later, after a
 * location fix arrives.
 */
package com.cydetec.link.platform.dig;

import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.torneza.ljpermission.LjPermissionUtil;
import com.ke.ljplugin.LjPlugin;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.dig.PageIdUtil;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.permission.PermissionConstantUtil;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.BDLocationUtil;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.link.platform.bus.PlatformMethodRouterUtil;

import java.util.HashMap;
import java.util.Map;

public class PlatformDigStatisticsManager {

    /**
     * 首页页面加载完成事件
     */
    private static final String EVT_13938 = "13938";

    /**
     * 首页三宫格位置曝光
     */
    private static final String EVT_13681 = "13681";


    /**
     * 首页点击搜索栏的事件
     */
    private static final String EVT_14467 = "14467";

    /**
     * Posted both with no arguments and with page and location.
     */
    private static final String EVT_14466 = "14466";

    /**
     * 我页面的行为
     */
    private static final String EVT_13680 = "13680";

    /**
     * The only public id, so other classes can post it directly.
     */
    public static final String EVT_20438 = "20438";

    private static final String EVT_16445 = "16445";
    private static final String EVT_16449 = "16449";
    private static final String EVT_16450 = "16450";

    private static final String EVT_14480 = "14480";
    private static final String EVT_14482 = "14482";

    private static final String EVT_16516 = "16516";

    private static final String EVT_16833 = "16833";
    private static final String EVT_16834 = "16834";

    private static final String EVT_17271 = "17271";
    private static final String EVT_17274 = "17274";

    private static final String EVT_18184 = "18184";
    private static final String EVT_18185 = "18185";

    private static final String EVT_19696 = "19696";

    private static final String EVT_19141 = "19141";
    private static final String EVT_19142 = "19142";

    private static final String EVT_19222 = "19222";
    private static final String EVT_21896 = "21896";
    private static final String EVT_25021 = "25021";

    private static final String EVT_20441 = "20441";
    private static final String EVT_20440 = "20440";
    private static final String EVT_20439 = "20439";
    private static final String EVT_20524 = "20524";

    private static final String EVT_18813 = "18813";

    private static final String EVT_19148 = "19148";

    private static final String EVT_24536 = "24536";
    private static final String EVT_24534 = "24534";

    private static final String EVT_21259 = "21259";
    private static final String EVT_21266 = "21266";

    private static final String EVT_21300 = "21300";
    private static final String EVT_19219 = "19219";
    private static final String EVT_19218 = "19218";

    private static final String EVT_20433 = "20433";
    private static final String EVT_20432 = "20432";

    private static final String EVT_22266 = "22266";

    private static final String EVT_20436 = "20436";
    private static final String EVT_20437 = "20437";

    private static final String EVT_20499 = "20499";
    private static final String EVT_20498 = "20498";

    private static final String EVT_22488 = "22488";
    private static final String EVT_22489 = "22489";

    private static final String EVT_22490 = "22490";
    private static final String EVT_22491 = "22491";

    private static final String EVT_22773 = "22773";
    private static final String EVT_23307 = "23307";

    private static final String EVT_24718 = "24718";

    private static final String EVT_24744 = "24744";

    private static final String EVT_24957 = "24957";

    private static final String EVT_24745 = "24745";

    //绑定智能锁
    private static final String EVT_26406 = "26406";

    // 昕选用户详情页
    private static final String EVT_26988 = "26988";


    /**
     * The action string goes under "order_id" and the index under "banner_item" exactly as given,
     * with no shift to 1-based.
     */
    public static void postBannerClicked(int index, String action) {
        Map<String, Object> args = new HashMap<>();
        args.put("banner_item", index);
        args.put("order_id", action);

        DigStatisticsManager.post(EVT_21266, "AppModuleClick", args);
    }

    /**
     * Same keys as the banner click; only the event id and the type differ.
     */
    public static void postBannerShowed(int index, String action) {
        Map<String, Object> args = new HashMap<>();
        args.put("banner_item", index);
        args.put("order_id", action);

        DigStatisticsManager.post(EVT_21259, "AppModuleExpo", args);
    }

    /**
     * The source type is posted under "e_plan" with a caller-chosen event id and type.
     */
    private static void postBannerEvent(String evt, String type, String sourceType) {

        Map<String, Object> args = new HashMap<>();
        args.put("e_plan", sourceType);

        DigStatisticsManager.post(evt, type, args);
    }

    public static void postMainPageLoadSuccess() {
        // A null map posts the event with no parameters.
        DigStatisticsManager.post(EVT_13938, "default", null);
    }

    public static void postNineLatticePageShowed(int position) {

        Map<String, Object> args = new HashMap<>();
        // Converts to 1-based: position 0 is posted as index 1.
        args.put("index", position + 1);

        DigStatisticsManager.post(EVT_13681, "default", args);
    }

    public static void postSearchClicked() {
        DigStatisticsManager.post(EVT_14467, "AppClick", null);
    }

    public static void postCaptureClicked() {
        DigStatisticsManager.post(EVT_14466, "default", null);
    }

    /**
     * The same click from another page, with the page and where on it.
     */
    public static void postCaptureClicked(String page, String location) {
        // Shares the event id and type of the no-argument form, so the two reports differ only by
        // the page and location keys.
        Map<String, Object> args = new HashMap<>();
        args.put("page", page);
        args.put("location", location);
        DigStatisticsManager.post(EVT_14466, "default", args);
    }


    public static void postMyMenuClicked(String page, String action) {
        // Goes through the shared builder, which posts the page as "action_name" and the action as
        // "title" with type AppClick.
        postMenuClicked(EVT_13680, page, action);
    }

    public static void postTreasureBoxClicked(String page, String action) {
        // Same event id as the detailed overload below, but carries only action_name and title.
        postMenuClicked(EVT_14480, page, action);
        return;
    }


    /**
     * A box app tapped in the apps page: its key and title, whether the user is an old one of the
     * new page ("1"), its code and where it was listed, the time since the page opened, its place
     * and the page.
     */
    public static void postTreasureBoxClicked(String hitKey, String title, String oldUser, String code,
                                              String pageSource, String enterTime, String clickNum, String pageName) {
        // Every value is posted as given, nulls included. Unlike postFunctionExpo, no key is
        // skipped.
        Map<String, Object> args = new HashMap<>();
        args.put("action_name", hitKey);
        args.put("title", title);
        args.put("old_user", oldUser);
        args.put("code", code);
        args.put("page_source", pageSource);
        args.put("enter_time", enterTime);
        args.put("click_num", clickNum);
        args.put("page_name", pageName);
        DigStatisticsManager.post(EVT_14480, "AppClick", args);
    }

    public static void postFunctionExpo(String hitKey, String title, String pageSource) {
        // Passing a null page leaves "page_name" out of the map.
        postFunctionExpo(hitKey, title, pageSource, null);
    }

    /**
     * A box app shown; the page is left out when not given.
     */
    public static void postFunctionExpo(String hitKey, String title, String pageSource, String pageName) {
        Map<String, Object> args = new HashMap<>();
        args.put("action_name", hitKey);
        args.put("title", title);
        args.put("page_source", pageSource);
        // TextUtils.isEmpty treats null and "" alike, so both omit the key.
        if (!TextUtils.isEmpty(pageName)) {
            args.put("page_name", pageName);
        }
        DigStatisticsManager.post(EVT_14480, "AppElementExpo", args);
    }

    /**
     * One entry of a menu card of the "me" page, shown.
     */
    public static void postMenuItemExposed(String cardTitle, String title, String actionUrl, String categoryCode, String code) {
        // Item and card exposures share the event id and type. They differ only in whether "title"
        // is present.
        DigStatisticsManager.post(EVT_13680, "AppElementExpo", menuArgs(cardTitle, title, actionUrl, categoryCode, code));
    }

    public static void postMenuItemClick(String cardTitle, String title, String actionUrl, String categoryCode, String code) {
        DigStatisticsManager.post(EVT_13680, "AppClick", menuArgs(cardTitle, title, actionUrl, categoryCode, code));
    }

    /**
     * A menu card of the "me" page, shown.
     */
    public static void postMenuCardExposed(String cardTitle, String actionUrl, String categoryCode, String code) {
        // The null title makes menuArgs leave "title" out, which marks this as a card rather than
        // an item.
        DigStatisticsManager.post(EVT_13680, "AppElementExpo", menuArgs(cardTitle, null, actionUrl, categoryCode, code));
    }

    private static Map<String, Object> menuArgs(String cardTitle, String title, String actionUrl, String categoryCode, String code) {
        Map<String, Object> args = new HashMap<>();
        args.put("card_title", cardTitle);
        // Only null drops the title. An empty string is still posted, unlike the isEmpty checks in
        // postMenuClicked.
        if (title != null) {
            args.put("title", title);
        }
        args.put("action", actionUrl);
        args.put("category_code", categoryCode);
        args.put("code", code);
        return args;
    }

    public static void postContentCardClicked(int position, String action) {
        // The position becomes the "action_name" text and the action becomes "title". For example,
        // position 2 with action "x" posts action_name "2" and title "x".
        postMenuClicked(EVT_14482, String.valueOf(position), action);
        return;
    }

    public static void postTenantCardClicked(int position, String action, String item_type, String type) {
        // Also adds item_type and type, each only when non-empty.
        postMenuClicked(EVT_14482, String.valueOf(position), action, item_type, type);
        return;
    }

    public static void postMenuClicked(String evt, String page, String action) {
        // Public entry with a caller-chosen event id. The two optional keys are null, so they are
        // never added.
        postMenuClicked(evt, page, action, null, null);
    }


    /**
     * Every menu-style click is posted with type AppClick. Note the naming swap: the page argument
     * fills "action_name" and the action argument fills "title".
     */
    private static void postMenuClicked(String evt, String page, String action, String item_type, String type) {

        Map<String, Object> args = new HashMap<>();
        args.put("action_name", page);
        args.put("title", action);

        // Null or empty optional values leave their keys out rather than posting blanks.
        if (!TextUtils.isEmpty(item_type)) {
            args.put("item_type", item_type);
        }
        if (!TextUtils.isEmpty(type)) {
            args.put("type", type);
        }


        DigStatisticsManager.post(evt, "AppClick", args);
    }


    /**
     * Posts the agent id with the source the task card was shown from.
     */
    public static void postAgentTaskShow(String agentUcId, String from) {
        Map<String, Object> args = new HashMap<>();
        args.put("agent_ucid", agentUcId);
        args.put("card_expo_source", from);

        DigStatisticsManager.post(EVT_16445, "AppModuleExpo", args);
    }

    public static void postMoreAgentTask() {
        DigStatisticsManager.post(EVT_16449, "AppClick", null);
    }

    public static void postDoAgentTask() {
        DigStatisticsManager.post(EVT_16450, "AppClick", null);
    }

    public static void postHomeAdClickEvent(int tab) {
        HashMap<String, Object> args = new HashMap<>();

        String page = "";
        // Maps tabs 1 to 4 to page names. Any other value, such as 5 or 0, leaves page as "", and
        // the event is still posted.
        switch (tab) {
            case 1:
                page = "perhot";
                break;
            case 2:
                page = "apply";
                break;
            case 3:
                page = "guess";
                break;
            case 4:
                page = "look";
                break;
        }
        args.put("page", page);
        DigStatisticsManager.post(EVT_16516, "AppClick", args);
    }

    //设置字号点击了保存
    public static void postFontSaveClicked(float scale) {
        Map<String, Object> args = new HashMap<>();
        // Uses exact float equality, so only the four listed scales get a label. Any other value,
        // such as 1.1f, posts an empty label.
        args.put("event", scale == 1f ? "biaozhun"
                : scale == 1.2f ? "zhong"
                : scale == 1.4f ? "big"
                : scale == 1.6f ? "bigger"
                : ""
        );
        DigStatisticsManager.post(EVT_16834, "AppClick", args);
    }

    //设置菜单点击了xxx
    public static void postSettingMenuClicked(String title) {
        Map<String, Object> args = new HashMap<>();
        args.put("title", title);

        DigStatisticsManager.post(EVT_16833, "AppClick", args);
    }

    public static void postScreenShotButtonClicked(String event) {
        Map<String, Object> args = new HashMap<>();
        // The timestamp is formatted at call time. source_type is "Link" on the LINK channel and
        // "A+" otherwise, and page is the current top page id.
        args.put("action_time", DateUtil.getDate_yyyy_MM_dd_HH_mm_ss());
        args.put("source_type", PackageChannel.LINK.isCurrentChannel() ? "Link" : "A+");
        args.put("page", PageIdUtil.getTopPageId());
        args.put("event", event);

        // This post overload takes an extra string before the map.
        DigStatisticsManager.post(EVT_17274, "AppClick", "crm_m_cservice", args);
    }

    /**
     * Same three keys as the screenshot button click, without "event".
     */
    public static void postScreenShotDialogShowed() {
        Map<String, Object> args = new HashMap<>();
        args.put("action_time", DateUtil.getDate_yyyy_MM_dd_HH_mm_ss());
        args.put("source_type", PackageChannel.LINK.isCurrentChannel() ? "Link" : "A+");
        args.put("page", PageIdUtil.getTopPageId());

        DigStatisticsManager.post(EVT_17271, "AppElementExpo", "crm_m_cservice", args);

    }

    public static void postShareItemClick(String url, String media) {

        // A raw Map, because it holds strings, the int rssi and the double location values, and
        // the location listener below writes to it later.
        Map actionMap = new HashMap();
        actionMap.put("share_url", url);
        actionMap.put("share_media", media);

        // The duid is always added, whatever the network and permission state.
        actionMap.put("duid", PlatformMethodRouterUtil.getDuid());

        WifiInfo wifiInfo = NetworkUtil.getWifiInfo(LjPlugin.getHostContext());
        // The Wi-Fi keys are added only when Wi-Fi info is available.
        if (wifiInfo != null) {
            actionMap.put("wifi_ssid", wifiInfo.getSSID());
            actionMap.put("wifi_bssid", wifiInfo.getBSSID());
            actionMap.put("rssi", wifiInfo.getRssi());
        }


        // With location permission, the post happens only inside the listener once a location
        // arrives. Without it, the event is posted at once with no location keys.
        if (LjPermissionUtil.hasPermission(LjPlugin.getHostContext(), PermissionConstantUtil.LOCATION)) {
            LocationClient locationClient = new LocationClient(LjPlugin.getHostContext());
            BDLocationUtil.getBDLocation(locationClient, new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    // Detaches and stops the one-off client before posting, so this listener gets
                    // no further locations and does not post again.
                    locationClient.unRegisterLocationListener(this);
                    locationClient.stop();

                    actionMap.put("longitude", bdLocation.getLongitude());
                    actionMap.put("latitude", bdLocation.getLatitude());
                    // The location radius is posted as "accuracy".
                    actionMap.put("accuracy", bdLocation.getRadius());

                    DigStatisticsManager.post(EVT_19696, "AppElementClick", actionMap);

                }
            });
        } else {
            DigStatisticsManager.post(EVT_19696, "AppElementClick", actionMap);
        }
    }

    public static void postTreasureBoxSaveClicked() {
        DigStatisticsManager.post(EVT_18185, "AppClick", null);
    }

    /**
     * The same save with the home page role and the codes of the apps saved.
     */
    public static void postTreasureBoxSaveClicked(String role, String codes) {
        // Same event id and type as the no-argument save, with role and codes added.
        Map<String, Object> args = new HashMap<>();
        args.put("role", role);
        args.put("codes", codes);
        DigStatisticsManager.post(EVT_18185, "AppClick", args);
    }

    public static void postTreasureBoxEditClick() {
        DigStatisticsManager.post(EVT_18184, "AppClick", null);
    }

    public static void postContentSelectionCardMoreClicked() {
        // An empty source leaves "evt_source" out, the same as null.
        postContentSelectionCardMoreClicked("");
    }

    public static void postContentSelectionCardMoreClicked(String evtSource) {
        Map<String, Object> args = new HashMap<>();
        if (!TextUtils.isEmpty(evtSource)) {
            args.put("evt_source", evtSource);
        }

        DigStatisticsManager.post(EVT_19222, "AppClick", args);
    }

    public static void postContentSelectionCardTabClicked(String evtSource) {
        Map<String, Object> args = new HashMap<>();
        // Here evt_source is always put, even when null or empty, unlike the "more" click.
        args.put("evt_source", evtSource);

        DigStatisticsManager.post(EVT_21896, "AppClick", args);
    }

    public static void postContentSelectionCardShowed(String contentId, int clickPosition, String evtSource, String showType) {
        Map<String, Object> args = new HashMap<>();
        args.put("content_id", contentId);
        // click_position is always posted. evt_source and show_type are optional and skipped when
        // empty.
        args.put("click_position", clickPosition);
        if (!TextUtils.isEmpty(evtSource)) {
            args.put("evt_source", evtSource);
        }
        if (!TextUtils.isEmpty(showType)) {
            args.put("show_type", showType);
        }

        DigStatisticsManager.post(EVT_19141, "AppElementExpo", args);
    }

    public static void postContentSelectionCardClicked(String contentId, int clickPosition, String evtSource, String showType) {
        Map<String, Object> args = new HashMap<>();
        args.put("content_id", contentId);
        args.put("click_position", clickPosition);
        if (!TextUtils.isEmpty(evtSource)) {
            args.put("evt_source", evtSource);
        }
        if (!TextUtils.isEmpty(showType)) {
            args.put("show_type", showType);
        }

        DigStatisticsManager.post(EVT_19142, "AppModuleClick", args);
    }

    public static void postContentSelectionCardShowed(String contentId, int clickPosition) {
        // Passing nulls omits both optional keys.
        postContentSelectionCardShowed(contentId, clickPosition, null, null);
    }

    public static void postContentSelectionCardClicked(String contentId, int clickPosition) {
        // Same shape as the exposure form, but posted under a separate event id with type
        // AppModuleClick.
        postContentSelectionCardClicked(contentId, clickPosition, null, null);
    }

    public static void postContentSelectionCardTitleRightBtnClick() {
        DigStatisticsManager.post(EVT_25021, "AppClick", null);
    }

    public static void postDailyTaskCardItemClick() {
        DigStatisticsManager.post(EVT_20441, "AppClick", null);
    }

    public static void postDailyTaskCardItemExpo(String orderId) {
        // The order id goes to a post overload as a fourth argument, with a null map.
        DigStatisticsManager.post(EVT_20440, "AppElementExpo", null, orderId);
    }

    public static void postDailyTaskCardMoreClick() {
        DigStatisticsManager.post(EVT_20439, "AppModuleClick", null);
    }

    public static void postReadingCardUnreadClick() {
        // Shares its event id with the content and tenant card clicks, but uses type
        // AppModuleClick and sends no arguments.
        DigStatisticsManager.post(EVT_14482, "AppModuleClick", null);
    }

    public static void postPuzzlePlayingClick(String puzzlePlayingHouseDelId) {
        Map<String, Object> args = new HashMap<>();
        args.put("housedel_id", puzzlePlayingHouseDelId);

        DigStatisticsManager.post(EVT_18813, "AppClick", args);
    }

    public static void postMiniCodeToShareResultClick() {
        DigStatisticsManager.post(EVT_24536, "AppClick", null);
    }

    public static void postMiniCodeShareClick() {
        DigStatisticsManager.post(EVT_24534, "AppClick", null);
    }

    public static void postMiniCodeSaveClick() {
        DigStatisticsManager.post(EVT_19148, "AppClick", null);
    }

    /**
     * 弹窗 - 点击
     */
    public static void postPopUpClicked(String orderId) {
        Map<String, Object> args = new HashMap<>();
        // Click, close and show all send only "order_id"; each has its own event id and type.
        args.put("order_id", orderId);

        DigStatisticsManager.post(EVT_19219, "AppModuleClick", args);
    }

    public static void postPopUpCloseClicked(String orderId) {
        Map<String, Object> args = new HashMap<>();
        args.put("order_id", orderId);

        DigStatisticsManager.post(EVT_21300, "AppModuleClick", args);
    }

    public static void postPopUpShow(String orderId) {
        Map<String, Object> args = new HashMap<>();
        args.put("order_id", orderId);

        DigStatisticsManager.post(EVT_19218, "AppModuleExpo", args);
    }


    public static void postNoticeCardClick() {
        // Same id and type as the new item click below, without an order id.
        DigStatisticsManager.post(EVT_20433, "AppClick", null);
    }

    public static void postNewNoticeCardItemClick(String orderId) {
        // Capacity 1 fits the single key.
        Map<String, Object> params = new HashMap<>(1);
        params.put("order_id", orderId);
        DigStatisticsManager.post(EVT_20433, "AppClick", params);
    }

    public static void postNewNoticeCardUnreadClick() {
        DigStatisticsManager.post(EVT_22266, "AppClick", null);
    }

    /**
     * Same event and map as postNewNoticeCardItemShow.
     */
    public static void postNoticeCardItemShow(String orderId) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("order_id", orderId);
        DigStatisticsManager.post(EVT_20432, "AppElementExpo", params);
    }

    public static void postNewNoticeCardItemShow(String orderId) {
        Map<String, Object> args = new HashMap<>();
        args.put("order_id", orderId);
        DigStatisticsManager.post(EVT_20432, "AppElementExpo", args);
    }

    public static void postRankCardItemClick(String id, int index) {
        Map<String, Object> args = new HashMap<>();
        args.put("order_id", id);
        // The index is posted as given, with no 1-based shift.
        args.put("element_index", index);

        DigStatisticsManager.post(EVT_20436, "AppClick", args);
    }


    public static void postRankListCardItemShow(String id, int index) {
        Map<String, Object> args = new HashMap<>();
        args.put("order_id", id);
        args.put("element_index", index);

        DigStatisticsManager.post(EVT_20437, "AppElementExpo", args);
    }


    public static void postFloatingViewClick() {
        DigStatisticsManager.post(EVT_20499, "AppClick", null);
    }

    public static void postCustomerServiceClick() {
        DigStatisticsManager.post(EVT_20498, "AppClick", null);
    }

    public static void postFloatingViewDrag() {
        // The one event here posted with type ElementMove.
        DigStatisticsManager.post(EVT_20524, "ElementMove", null);
    }

    public static void postFloatingSubButtonClick(String floatingSubButton) {
        Map<String, Object> args = new HashMap<>();
        args.put("menu", floatingSubButton);

        DigStatisticsManager.post(EVT_22488, "AppClick", args);
    }

    public static void postFloatingSubButtonShow(String floatingSubButton) {
        Map<String, Object> args = new HashMap<>();
        args.put("menu", floatingSubButton);

        DigStatisticsManager.post(EVT_22489, "AppElementExpo", args);
    }

    public static void postShakeFeedbackSwitchClick(boolean isSwitchOn) {
        Map<String, Object> args = new HashMap<>();
        args.put("switch", isSwitchOn ? "on" : "off");
        // action_time here is epoch milliseconds, while the screenshot events post a formatted
        // date string.
        args.put("action_time", System.currentTimeMillis());

        DigStatisticsManager.post(EVT_22490, "AppClick", args);
    }

    public static void postFloatingFeedbackSwitchClick(boolean isSwitchOn) {
        Map<String, Object> args = new HashMap<>();
        args.put("switch", isSwitchOn ? "on" : "off");
        args.put("action_time", System.currentTimeMillis());

        DigStatisticsManager.post(EVT_22491, "AppClick", args);
    }

    public static void postPuzzleQrCodeResult(String houseCode, int clickType) {
        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        // agent_ucid is "" when no agent is stored. If an agent exists with a null id, null is
        // posted.
        String agentUcId = "";
        if (agentInfoVo != null) {
            agentUcId = agentInfoVo.id;
        }
        Map<String, Object> args = new HashMap<>();
        args.put("agent_ucid", agentUcId);
        args.put("house_code", houseCode);
        // The click type is posted as an int.
        args.put("clickresult_type", clickType);

        DigStatisticsManager.post(EVT_22773, "AppElementExpo", args);
    }

    public static void postPuzzleShareClick(String shareType) {
        Map<String, Object> args = new HashMap<>();
        args.put("share_channel", shareType);

        DigStatisticsManager.post(EVT_23307, "AppClick", args);
    }

    public static void postRealHouseClick(String type) {
        Map<String, Object> args = new HashMap<>();
        args.put("click_location", type);

        DigStatisticsManager.post(EVT_24718, "AppModuleClick", args);
    }

    public static void postMarkUserClickInProfile() {
        DigStatisticsManager.post(EVT_24744, "AppClick", null);
    }

    public static void postMarkUserDetailClickInProfile() {
        DigStatisticsManager.post(EVT_24957, "AppClick", null);
    }

    public static void postMarkUserSuccess() {
        DigStatisticsManager.post(EVT_24745, "AppClick", null);
    }

    public static void postBindLockManuallyClick(String input) {
        Map<String, Object> args = new HashMap<>();
        args.put("input_label", input);

        // This overload takes the map before a trailing string, the reverse of the screenshot
        // events.
        DigStatisticsManager.post(EVT_26406, "AppClick", args, "IOT_HomePage/Lock/Binding_Scan");
    }

    public static void postXinxuanUserDetailClickInProfile() {
        DigStatisticsManager.post(EVT_26988, "AppClick", null);
    }

    public static void postBoxEditClick(String role) {
        Map<String, Object> args = new HashMap<>();
        args.put("role", role);
        // From here on, event ids are literal names rather than numeric constants.
        DigStatisticsManager.post("box_edit", "AppClick", args);
    }

    public static void postClick3DTouchItem(String title, String action) {
        Map<String, Object> args = new HashMap<>();
        args.put("title", title);
        args.put("action", action);
        DigStatisticsManager.post("quick_function", "AppClick", args);
    }

    public static void postHideBoxPageExpose() {
        // Exposure and click share this id and differ only by type.
        DigStatisticsManager.post("hide_box_page", "AppElementExpo", null);
    }

    public static void postHideBoxPageClick() {
        DigStatisticsManager.post("hide_box_page", "AppClick", null);
    }

    public static void postHideBoxPageClickClose() {
        DigStatisticsManager.post("hide_box_page_close", "AppClick", null);
    }

    public static void postHideBoxSaveClick(String codes) {
        Map<String, Object> args = new HashMap<>();
        args.put("codes", codes);
        DigStatisticsManager.post("hide_box_save", "AppClick", args);
    }

    public static void postNewBoxTabExpose(String tab) {
        Map<String, Object> args = new HashMap<>();
        args.put("tab", tab);
        DigStatisticsManager.post("new_box_tab", "AppElementExpo", args);
    }

    public static void postNewBoxTabClick(String tab) {
        Map<String, Object> args = new HashMap<>();
        args.put("tab", tab);
        DigStatisticsManager.post("new_box_tab", "AppClick", args);
    }

    public static void postTreasureBoxExpo() {
        DigStatisticsManager.post("treasure_box", "AppElementExpo", null);
    }

    public static void postZxzxClicked(String resource) {
        Map<String, Object> args = new HashMap<>();
        args.put("resource", resource);
        DigStatisticsManager.post("zxzx", "AppClick", args);
    }

    public static void postScreenSharedManageHouse(boolean isPublic) {
        Map<String, Object> args = new HashMap<>();
        // The flag is posted as a Boolean, not a string.
        args.put("is_public", isPublic);
        DigStatisticsManager.post("screen_shot_shared_house", "AppClick", args);
    }

    /**
     * The scan page events below each carry their event id.
     */
    public static void postScanpageEvent(String eventId) {
        DigStatisticsManager.post(eventId, "AppElementExpo", null);
    }

    public static void postHousepageEvent(String eventId) {
        DigStatisticsManager.post(eventId, "AppElementExpo", null);
    }

    public static void postHouseGalleryEvent(String eventId) {
        DigStatisticsManager.post(eventId, "AppClick", null);
    }

    public static void postScanGalleryEvent(String eventId) {
        DigStatisticsManager.post(eventId, "AppClick", null);
    }

    public static void postScanNumberExpo(String eventId) {
        DigStatisticsManager.post(eventId, "AppElementExpo", null);
    }

    public static void postScanfailExpo(String eventId) {
        DigStatisticsManager.post(eventId, "AppElementExpo", null);
    }

    public static void postScanfailClick(String eventId) {
        DigStatisticsManager.post(eventId, "AppClick", null);
    }

    public static void postScanTime(String eventId, String seconds) {
        Map<String, Object> args = new HashMap<>();
        // The seconds are posted as a string under "time", with type "default".
        args.put("time", seconds);
        DigStatisticsManager.post(eventId, "default", args);
    }
}
