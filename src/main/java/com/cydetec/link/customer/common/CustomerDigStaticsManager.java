/*
 * Turns customer-list, customer-detail, showing (带看), customer-group and follow-up actions in the
 * UI into analytics events. Each public method picks an event code and an action type such as
 * AppClick, AppElementExpo or AppModuleExpo, fills a map of attributes and passes them to
 * DigStatisticsManager.post, sometimes with a page code as well. Shared builders supply the common
 * attributes: getDelTypeName and getCustomerListTabValue turn numeric codes into labels,
 * getEventMap flattens a JSON string into the map, and several builders read the stored agent
 * through ConfigSpUtils on every call to add agent_id and often city_id. Every member is static
 * and no method keeps state between calls, so callers may fire these events in any order.
 */
package com.cydetec.link.customer.common;

import android.text.TextUtils;

import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.link.customer.bookshow.util.BookShowConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holder of static event posters only; nothing in it reads instance state, so callers never need
 * an object of this type even though Java gives it a default public constructor.
 */
public class CustomerDigStaticsManager {

    /**
     * Event codes are opaque strings handed unchanged as the first argument of
     * DigStatisticsManager.post; only the method that sends a code gives it a meaning, and the
     * order of the numbers says nothing about the order of calls.
     */
    private static final String EVENT_11611 = "11611";
    private static final String EVENT_11612 = "11612";

    /**
     * Sent by postEnterCustomerDetailEvent when a row of the customer list opens the detail page.
     */
    private static final String EVENT_11714 = "11714";

    /**
     * 安客列表页-去新增客源
     */
    private static final String EVENT_16768 = "16768";
    /**
     * 点击新增客源基本信息页面
     */
    private static final String EVENT_16769 = "16769";
    /**
     * 点击新增客源需求信息页面
     */
    private static final String EVENT_16770 = "16770";

    /**
     * 推荐房源-查看房源
     */
    private static final String EVENT_16807 = "16807";

    /**
     * 推荐房源-去约看
     */
    private static final String EVENT_16808 = "16808";

    /**
     * 推荐房源-联系客户
     */
    private static final String EVENT_16809 = "16809";

    /**
     * app安客详情页-系统推荐房源曝光 面板
     */
    private static final String EVENT_16810 = "16810";

    /**
     * app安客详情页-上次上门推荐 panel
     */
    private static final String EVENT_16811 = "16811";

    /**
     * app安客详情页-房源跟进建议 panel
     */
    private static final String EVENT_16812 = "16812";

    /**
     * app安客列表页 - 拨打电话
     */
    private static final String EVENT_16857 = "16857";

    /**
     * app安客列表页 - 微聊
     */
    private static final String EVENT_16858 = "16858";

    /**
     * app安客列表页 - 客源备注
     */
    private static final String EVENT_16859 = "16859";

    /**
     * 安客详情页预期-保存-客源备注浮层 “确定” 按钮
     */
    private static final String EVENT_16867 = "16867";

    /**
     * 安客详情页预期-保存-客源备注浮层 “取消” 按钮
     */
    private static final String EVENT_16868 = "16868";

    /**
     * Sent through postCustomerClickEvent by postCustomerDetailModifyCommit, so its only attribute
     * is the raw customer string.
     */
    private static final String EVENT_16871 = "16871";
    /**
     * 点击客源详情页去楼盘详情
     */
    private static final String EVENT_16872 = "16872";

    /**
     * app安客详情页-带看添加浮层
     */
    private static final String EVENT_16873 = "16873";

    /**
     * 点击客源详情页面-去联系
     */
    private static final String EVENT_16874 = "16874";

    /**
     * Sent by postCallFragmentSelectItem, which puts the chosen tab under the key index.
     */
    private static final String EVENT_16887 = "16887";

    /**
     * 待分析卡片入口曝光
     */
    public static final String EVENT_31756 = "31756";

    /**
     * 待分析卡片入口点击
     */
    public static final String EVENT_31757 = "31757";

    /**
     * Codes 22127 to 22133 belong to the showing float layer and its share dialog; each is sent by
     * exactly one method, from postClickBookShowCode to postClickBookShowFromCustomerDetail.
     */
    private static final String EVENT_22127 = "22127";

    private static final String EVENT_22128 = "22128";

    private static final String EVENT_22129 = "22129";

    private static final String EVENT_22132 = "22132";

    private static final String EVENT_22133 = "22133";

    /**
     * The analysis-card exposure and click codes, both posted with the page code
     * ershouke/xiangqing and the attributes cust_id and bizType.
     */
    private static final String EVENT_23225 = "23225";

    private static final String EVENT_23222 = "23222";

    /**
     * Codes 23296 to 23299 are the coupon entry and share-dialog events; all four are sent without
     * an attribute map.
     */
    private static final String EVENT_23299 = "23299";

    private static final String EVENT_23298 = "23298";

    private static final String EVENT_23297 = "23297";

    private static final String EVENT_23296 = "23296";

    private static final String EVENT_25639 = "25639";

    private static final String EVENT_23234 = "23234";

    private static final String EVENT_23233 = "23233";

    private static final String EVENT_23318 = "23318";

    private static final String EVENT_23253 = "23253";

    private static final String EVENT_23255 = "23255";

    private static final String EVENT_23257 = "23257";

    private static final String EVENT_23239 = "23239";

    private static final String EVENT_23247 = "23247";

    /**
     * Codes 24504 to 24522 cover the showing list, detail and add pages; each of them is sent by
     * exactly one no-argument or single-argument method further down.
     */
    private static final String EVENT_24510 = "24510";

    private static final String EVENT_24509 = "24509";

    private static final String EVENT_24515 = "24515";

    private static final String EVENT_24514 = "24514";

    private static final String EVENT_24513 = "24513";

    private static final String EVENT_24512 = "24512";

    private static final String EVENT_24511 = "24511";

    private static final String EVENT_25644 = "25644";

    private static final String EVENT_24521 = "24521";

    private static final String EVENT_24520 = "24520";

    private static final String EVENT_24519 = "24519";

    private static final String EVENT_24518 = "24518";

    private static final String EVENT_24517 = "24517";

    private static final String EVENT_24516 = "24516";

    private static final String EVENT_24507 = "24507";

    private static final String EVENT_24522 = "24522";

    private static final String EVENT_24508 = "24508";

    private static final String EVENT_24506 = "24506";

    private static final String EVENT_24504 = "24504";

    private static final String EVENT_25748 = "25748";

    private static final String EVENT_25749 = "25749";
    private static final String EVENT_28192 = "28192";
    private static final String EVENT_28193 = "28193";
    private static final String EVENT_28196 = "28196";
    private static final String EVENT_28197 = "28197";
    private static final String EVENT_28294 = "28294";
    private static final String EVENT_29886 = "29886";
    private static final String EVENT_29895 = "29895";

    /**
     * Several of the 30874 to 30887 codes are sent when isOut equals "1", and the 345xx or 348xx
     * codes below are their alternatives for any other isOut; the last-contact-time filter is the
     * exception, using 34823 for "1" and 34515 otherwise.
     */
    private static final String EVENT_30874 = "30874";
    private static final String EVENT_30878 = "30878";
    private static final String EVENT_30879 = "30879";
    private static final String EVENT_30880 = "30880";
    private static final String EVENT_30883 = "30883";
    private static final String EVENT_30884 = "30884";
    private static final String EVENT_30885 = "30885";
    private static final String EVENT_30886 = "30886";
    private static final String EVENT_30887 = "30887";
    private static final String EVENT_33434 = "33434";

    private static final String EVENT_33690 = "33690";

    /**
     * Customer-group codes, all sent through postCustomerGroupClick with one of the two
     * CustomerGroupUiCode page codes.
     */
    private static final String EVENT_31465 = "31465";
    private static final String EVENT_31466 = "31466";
    private static final String EVENT_31467 = "31467";
    private static final String EVENT_31490 = "31490";
    private static final String EVENT_31492 = "31492";
    private static final String EVENT_31493 = "31493";
    private static final String EVENT_31494 = "31494";
    private static final String EVENT_35702 = "35702";

    private static final String EVENT_34147 = "34147";
    private static final String EVENT_34168 = "34168";
    private static final String EVENT_34170 = "34170";
    private static final String EVENT_34178 = "34178";
    private static final String EVENT_34507 = "34507";
    private static final String EVENT_34511 = "34511";
    private static final String EVENT_34512 = "34512";
    private static final String EVENT_34513 = "34513";
    private static final String EVENT_34514 = "34514";
    private static final String EVENT_34515 = "34515";
    private static final String EVENT_34516 = "34516";
    private static final String EVENT_34517 = "34517";
    private static final String EVENT_34822 = "34822";
    private static final String EVENT_34823 = "34823";

    /**
     * Codes for the demand-detail page and detail-page modules; each is posted with cust_id and a
     * page code of ershouke/demand_detail or ershouke/xiangqing.
     */
    private static final String EVENT_31702 = "31702";
    private static final String EVENT_31703 = "31703";
    private static final String EVENT_31699 = "31699";
    private static final String EVENT_31698 = "31698";
    private static final String EVENT_31696 = "31696";
    private static final String EVENT_31697 = "31697";
    private static final String EVENT_31695 = "31695";
    private static final String EVENT_31694 = "31694";
    private static final String EVENT_32074 = "32074";
    private static final String EVENT_33499 = "33499";
    private static final String EVENT_33497 = "33497";
    private static final String EVENT_33488 = "33488";
    private static final String EVENT_33498 = "33498";
    private static final String EVENT_31615 = "31615";
    private static final String EVENT_32164 = "32164";
    private static final String EVENT_32165 = "32165";

    /**
     * 对外客源列表 - 点击客源组
     */
    private static final String EVENT_33994 = "33994";
    /**
     * 对外客源列表 - 底部按钮点击
     */
    private static final String EVENT_35000 = "35000";
    /**
     * app安客详情页面 - 房客约看预期-针对该客源添加备注
     */
    private static final String EVENT_35458 = "35458";
    /**
     * app安客详情页面 - 房客约看预期-备注内容输入框
     */
    private static final String EVENT_35459 = "35459";
    /**
     * app安客详情页面 - 房客约看预期-关闭备注
     */
    private static final String EVENT_35460 = "35460";

    /**
     * Follow-up record page codes; every one of them goes through postFollowUpPageClick, which
     * adds the agent fields and the page code record_customer.
     */
    private static final String EVENT_35197 = "35197";
    private static final String EVENT_35198 = "35198";
    private static final String EVENT_35199 = "35199";
    private static final String EVENT_35200 = "35200";
    private static final String EVENT_35202 = "35202";
    private static final String EVENT_35203 = "35203";
    private static final String EVENT_35204 = "35204";
    private static final String EVENT_35205 = "35205";
    private static final String EVENT_35206 = "35206";


    /**
     * Groups fixed tab item strings under one name; it has only constants and no behaviour, and
     * nothing in this class reads them.
     */
    public static class CustomerCallFragmentSelectDig {
        public static final String ITEM_UNPROCESSED = "weichuli";
        public static final String ITEM_EXCEPTION_CUSTOMER = "yichang";
        public static final String ITEM_CLIENT_CUSTOMER = "weituokehu";
        public static final String ITEM_ENTRUSTED_OWNER = "weituoyezhu";
        public static final String ITEM_OTHER_CUSTOMER = "qita";
        public static final String ITEM_ALL = "quanbu";
    }

    /**
     * Maps a deal-type code to the label sent as biz_type: "0" gives unlimit, "1" gives sale and
     * "2" gives rent, while any other input gives an empty string.
     */
    public static String getDelTypeName(String delType) {
        int type;
        try {
            // Integer.valueOf throws NumberFormatException for null, "null", empty or space-padded
            // text; the catch below swallows it, prints the trace, and control falls through to
            // the empty result.
            type = Integer.valueOf(delType);
            if (type == 0) {
                return "unlimit";
            } else if (type == 1) {
                return "sale";
            } else if (type == 2) {
                return "rent";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached both for parse failures and for parsed numbers outside 0 to 2, e.g. "3" or "-1",
        // so biz_type is then sent as "" and the event still goes out.
        return "";
    }

    /**
     * The int del_type is turned into text with "" + del_type, so getDelTypeName always parses it;
     * for example 2 becomes "2" and then rent, while 7 ends up as an empty biz_type.
     */
    public static void postCustomerHouseDetailMoreDetailEvent(String cust_ucid, int del_type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cust_ucid", cust_ucid);
        params.put("source_type", "app客源详情页-更多");
        params.put("action_name", "点击更多-信息修改");
        params.put("biz_type", getDelTypeName("" + del_type));
        DigStatisticsManager.post(EVENT_11611, "AppClick", params);
    }

    /**
     * A type other than 0, 1 or 2 leaves action_name out of the map altogether; cust_ucid,
     * source_type and biz_type are still sent, so the event is never skipped.
     */
    public static void postCustomerHouseDetailContact(String cust_ucid, int del_type, int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cust_ucid", cust_ucid);
        params.put("source_type", "app客源详情页-去联系");
        if (type == 0) {//微聊
            params.put("action_name", "点击去联系-聊天");
        } else if (type == 1) {//电话
            params.put("action_name", "点击去联系-电话");
        } else if (type == 2) {//短信
            params.put("action_name", "点击去联系-短信");
        }
        params.put("biz_type", getDelTypeName("" + del_type));
        DigStatisticsManager.post(EVENT_11612, "AppClick", params);
    }

    /**
     * Sends a null attribute map; the event code alone identifies the action.
     */
    public static void postCustomerDetailToChat() {
        DigStatisticsManager.post(EVENT_25749, "AppClick", null);
    }

    /**
     * app安客详情页面 - 房客约看预期-钉钉浮层关闭
     */
    public static void postCustomerInputFloatWindowClose() {
        DigStatisticsManager.post(EVENT_35460, "AppClick", null);
    }

    /**
     * app安客详情页面 - 房客约看预期-钉钉浮层的备注输入框
     */
    public static void postCustomerInputFloatWindowOpenInput() {
        DigStatisticsManager.post(EVENT_35459, "AppClick", null);
    }

    /**
     * app安客详情页面 - 房客约看预期-钉钉浮层打开 点击 针对该客源添加备注
     */
    public static void postCustomerInputFloatWindowOpen() {
        DigStatisticsManager.post(EVENT_35458, "AppClick", null);
    }
    /**
     * Unlike the detail-page posters, del_type here is already a String; a null value becomes the
     * text "null" through string concatenation, fails to parse and yields an empty biz_type.
     */
    public static void postEnterCustomerDetailEvent(String cust_ucid, String del_type) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("cust_ucid", cust_ucid);
        params.put("source_type", "app客源列表页");
        params.put("action_name", "点击“客源”打开客源详情页");
        params.put("biz_type", getDelTypeName("" + del_type));
        DigStatisticsManager.post(EVENT_11714, "AppClick", params);
    }

    /**
     * 安客详情页，系统推荐房源曝光
     */
    public static void postDetailMatchHouseShowEvent(String customerJson) {
        // Detail-page recommendation events always report click_position 0; only the
        // visit-suggestion and system-suggestion variants pass the caller's position.
        DigStatisticsManager.post(EVENT_16810, "RecoItemEXP", getMatchHouseEventMap(customerJson, 0));
    }

    /**
     * 安客详情页，系统推荐房源点击
     */
    public static void postDetailMatchHouseClickEvent(String customerJson) {
        DigStatisticsManager.post(EVENT_16807, "RecoClick", getMatchHouseEventMap(customerJson, 0));
    }

    /**
     * 安客上门推荐，系统推荐房源曝光
     */
    public static void postVisitSuggestionShowEvent(String customerJson, int position) {
        // The same JSON-derived map as the detail events, but with the caller's list position, so
        // the events can be told apart by position.
        DigStatisticsManager.post(EVENT_16811, "RecoItemEXP", getMatchHouseEventMap(customerJson, position));
    }

    /**
     * 安客系统推荐，系统推荐房源曝光
     */
    public static void postSystemSuggestionShowEvent(String customerJson, int position) {
        DigStatisticsManager.post(EVENT_16812, "RecoItemEXP", getMatchHouseEventMap(customerJson, position));
    }

    /**
     * 安客上门推荐，去约看
     */
    public static void postVisitSuggestionClickEvent(String customerJson, int position) {
        DigStatisticsManager.post(EVENT_16808, "RecoClick", getMatchHouseEventMap(customerJson, position));
    }

    /**
     * 安客系统推荐，联系客户
     */
    public static void postSystemSuggestionClickEvent(String customerJson, int position) {
        DigStatisticsManager.post(EVENT_16809, "RecoClick", getMatchHouseEventMap(customerJson, position));
    }

    /**
     * Builds on getEventMap and then writes click_position last, so it overwrites any
     * click_position key that was in the JSON; e.g. {"cust_id":"7"} with position 2 becomes
     * cust_id "7" and click_position 2.
     */
    private static HashMap<String, Object> getMatchHouseEventMap(String customerJson, int position) {
        HashMap<String, Object> map = getEventMap(customerJson);
        map.put("click_position", position);
        return map;
    }

    /**
     * Flattens the top-level keys of a JSON object string into a new map; a null or empty string,
     * or text that does not parse, gives an empty map instead of an exception.
     */
    private static HashMap<String, Object> getEventMap(String customerJson) {
        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(customerJson)) {
            try {
                // A malformed string throws here before any key is copied, so after the catch the
                // map is still empty; a JSON array at the top level also fails here.
                JSONObject jsonObject = new JSONObject(customerJson);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // Values keep their org.json types: nested objects stay JSONObject, arrays
                    // stay JSONArray, and a JSON null is stored as JSONObject.NULL rather than as
                    // a Java null.
                    map.put(key, jsonObject.get(key));
                }

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return map;
    }

    /**
     * 安客列表页 - 拨打电话
     */
    public static void postCustomerListClickCall(String customer) {
        // The customer string is sent verbatim under the key customer; unlike the recommendation
        // events it is not parsed as JSON.
        postCustomerClickEvent(customer, EVENT_16857);
    }

    /**
     * 安客列表页 - 微聊
     */
    public static void postCustomerListClickIM(String customer) {
        postCustomerClickEvent(customer, EVENT_16858);
    }

    /**
     * 安客列表页 - 跳转微聊列表
     */
    public static void postCustomerListToIM() {
        // Sent with no attributes, unlike the row-level IM click, which carries the customer.
        DigStatisticsManager.post(EVENT_25748, "AppClick", null);
    }

    /**
     * 安客列表页 - 客源备注
     */
    public static void postCustomerListClickRemark(String customer) {
        postCustomerClickEvent(customer, EVENT_16859);
    }

    /**
     * 安客详情页预期-保存-客源备注浮层 “确定” 按钮
     */
    public static void postCustomerRemarkSave(String customer) {
        postCustomerClickEvent(customer, EVENT_16867);
    }

    /**
     * 安客详情页预期-保存-客源备注浮层 “取消” 按钮
     */
    public static void postCustomerRemarkCancel(String customer) {
        postCustomerClickEvent(customer, EVENT_16868);
    }

    /**
     * 安客详情页预期-保存-修改信息 “保存” 按钮
     */
    public static void postCustomerDetailModifyCommit(String customer) {
        postCustomerClickEvent(customer, EVENT_16871);
    }

    /**
     * 安客列表页-去新增客源
     */
    public static void postToAddCutomer() {
        // The three add-customer events carry no attributes, so which customer is being created is
        // not reported.
        DigStatisticsManager.post(EVENT_16768, "AppClick", null);
    }

    /**
     * 安客新增客源-基本信息页面-提交
     */
    public static void postAddCutomerToBaseInfoCommit() {
        DigStatisticsManager.post(EVENT_16769, "AppClick", null);
    }

    /**
     * 安客-安客新增客源-需求信息页面-提交
     */
    public static void postAddCutomerToDemandInfoCommit() {
        DigStatisticsManager.post(EVENT_16770, "AppClick", null);
    }

    /**
     * 获客-客详情页-去楼盘详情
     */
    public static void postCustomerDetailToNewHouse(String customer) {
        postCustomerClickEvent(customer, EVENT_16872);
    }

    /**
     * 获客-客详情页-带看添加浮层
     */
    public static void postCustomerDetailBookShowInput(String customer) {
        postCustomerClickEvent(customer, EVENT_16873);
    }

    /**
     * 获客-客详情页-去联系
     */
    public static void postCustomerDetailContact(String customer) {
        postCustomerClickEvent(customer, EVENT_16874);
    }

    /**
     * ACF-附近 点击通讯录模块的Tab
     */
    public static void postCallFragmentSelectItem(String item) {
        // The item is sent as given under the key index, and null is put as it is.
        HashMap<String, Object> map = new HashMap<>();
        map.put("index", item);
        DigStatisticsManager.post(EVENT_16887, "AppClick", map);
    }

    /**
     * Public, so other classes may attach a raw customer string to any event code; the action type
     * is always AppClick.
     */
    public static void postCustomerClickEvent(String customer, String eventCode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("customer", customer);
        DigStatisticsManager.post(eventCode, "AppClick", map);
    }

    /**
     * 访客带看 - 生成展示码
     *
     * @param houseType 房源类型
     */
    public static void postClickBookShowCode(int houseType) {
        // houseType is autoboxed into an Integer in the map, so it is sent as a number, not as
        // text.
        HashMap<String, Object> map = new HashMap<>();
        map.put("houseType", houseType);
        DigStatisticsManager.post(EVENT_22133, "AppClick", map);
    }

    /**
     * 带看详情页 - 图片分享浮层 - 点击分享按钮
     *
     * @param clickName 分享方式/取消
     */
    public static void postBookShowShareDialogClickShare(String clickName) {
        // click_name is whatever the share dialog passes, either a share method or a cancel label,
        // with no checks.
        HashMap<String, Object> map = new HashMap<>();
        map.put("click_name", clickName);
        DigStatisticsManager.post(EVENT_22132, "AppClick", map);
    }

    /**
     * 客源详情页 - 带看浮层 - 点击快捷分享
     */
    public static void postClickBookShowShare() {
        DigStatisticsManager.post(EVENT_22129, "AppClick", null);
    }

    /**
     * 客源详情页 - 带看浮层 - 发给客源
     */
    public static void postSendToCustomer() {
        DigStatisticsManager.post(EVENT_22128, "AppClick", null);
    }

    /**
     * 客源详情页 - 带看浮层 - 发起带看
     */
    public static void postClickBookShowFromCustomerDetail() {
        DigStatisticsManager.post(EVENT_22127, "AppClick", null);
    }

    /**
     * 对外客源详情页曝光点
     * @param customer_id 客源id
     * @param bizType 生意类型  新房 或 「二手房/租房」
     */
    public static void postAnalysisCardShow(String customer_id, String bizType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cust_id", customer_id);
        map.put("bizType", bizType);
        // Uses the four-argument post, whose last argument is the page code ershouke/xiangqing;
        // the click twin below uses the same page code.
        DigStatisticsManager.post(EVENT_23225, "AppElementExpo", map, "ershouke/xiangqing");
    }


    /**
     * 对外客源详情页分析卡点击点
     * @param customer_id 客源id
     * @param bizType 生意类型 新房 或 「二手房/租房」
     */
    public static void postClickAnalysisCardDetail(String customer_id, String bizType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cust_id", customer_id);
        map.put("bizType", bizType);
        DigStatisticsManager.post(EVENT_23222, "AppClick", map, "ershouke/xiangqing");
    }

    /**
     * 点击-分享优惠券弹窗
     */
    public static void postClickShareCouponDialog() {
        DigStatisticsManager.post(EVENT_23299, "AppClick", null);
    }

    /**
     * 曝光-客源详情-一级页面优惠券入口
     * 曝光
     * */
    public static void postCustomerDetailCouponShow() {
        DigStatisticsManager.post(EVENT_23298, "AppElementExpo", null);
    }

    /**
     * 曝光-分享优惠券弹窗
     */
    public static void postShareCouponDialogShow() {
        DigStatisticsManager.post(EVENT_23297, "AppElementExpo", null);
    }

    /**
     * 点击-首页-优惠券入口
     */
    public static void postCustomerDetailCouponClick() {
        DigStatisticsManager.post(EVENT_23296, "AppClick", null);
    }



    /**
     * 点击 - 二手房独家详情 - 面试卡片
     */
    public static void postCustomerDetailMoreToInterview(){
        // No attributes and no page code, so the interview card click is only counted.
        DigStatisticsManager.post(EVENT_25639,
                "AppClick",null);
    }

    /**
     * 经纪人二手房客源 - 客源详情页 - 分析卡曝光 新增
     */
    public static void postAnalysisDetailForTab(String customer_id) {
       // Sends only cust_id, while the click twin below also sends bizType.
       HashMap<String, Object> map = new HashMap<>();
       map.put("cust_id", customer_id);
        DigStatisticsManager.post(EVENT_23233, "AppElementExpo", map);
    }

    /**
     * 经纪人二手房客源 - 客源详情页 - 分析卡点击 新增
     * @param customer_id 客源ID
     * @param bizType 生意类型 0全部 or 1二手房
     */
    public static void postAnalysisDetailForClickTab(String customer_id,
                                                                    String bizType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cust_id",customer_id);
        map.put("bizType",bizType);
        DigStatisticsManager.post(EVENT_23234,
                "AppClick",
                map);
    }

    /**
     * The six toDigEventFor*Layout methods share one rule: post an exposure only when the layout
     * is shown and bizType is non-empty; only the event code differs.
     */
    public static void toDigEventForAnalysisCardLayout(boolean isShow,
                                                       String customerId,
                                                       String bizType) {
        // A hidden layout or a null or empty bizType sends nothing; customerId is not checked and
        // may be put as null.
        if(isShow && !TextUtils.isEmpty(bizType)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("cust_id",customerId);
            map.put("bizType",bizType);
            DigStatisticsManager.post(EVENT_23318,
                    "AppElementExpo",
                    map);
        }
    }

    public static void toDigEventForBizCardLayout(boolean isShow,
                                                  String customerId,
                                                  String bizType) {
        // Same gate as the analysis-card layout, sent as code 23239.
        if(isShow && !TextUtils.isEmpty(bizType)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("cust_id",customerId);
            map.put("bizType",bizType);
            DigStatisticsManager.post(EVENT_23239,
                    "AppElementExpo",
                    map);
        }
    }

    public static void toDigEventForBuildCardLayout(boolean isShow,
                                                  String customerId,
                                                  String bizType) {
        // Same gate, sent as code 23247.
        if(isShow && !TextUtils.isEmpty(bizType)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("cust_id",customerId);
            map.put("bizType",bizType);
            DigStatisticsManager.post(EVENT_23247,
                    "AppElementExpo",
                    map);
        }
    }

    public static void toDigEventForLookingHouseLayout(boolean isShow,
                                                    String customerId,
                                                    String bizType) {
        // Same gate, sent as code 23253.
        if(isShow && !TextUtils.isEmpty(bizType)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("cust_id",customerId);
            map.put("bizType",bizType);
            DigStatisticsManager.post(EVENT_23253,
                    "AppElementExpo",
                    map);
        }
    }

    public static void toDigEventForLookingTimeLayout(boolean isShow,
                                                       String customerId,
                                                       String bizType) {
        // Same gate, sent as code 23257; the price layout below uses 23255, so the two codes must
        // not be swapped.
        if(isShow && !TextUtils.isEmpty(bizType)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("cust_id",customerId);
            map.put("bizType",bizType);
            DigStatisticsManager.post(EVENT_23257,
                    "AppElementExpo",
                    map);
        }
    }

    public static void toDigEventForPriceLayout(boolean isShow,
                                                      String customerId,
                                                      String bizType) {
        // Same gate, sent as code 23255.
        if(isShow && !TextUtils.isEmpty(bizType)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("cust_id",customerId);
            map.put("bizType",bizType);
            DigStatisticsManager.post(EVENT_23255,
                    "AppElementExpo",
                    map);
        }
    }

    /**
     * 点击 - 带看列表页 - 安客
     */
    public static void postBookShowListClickAddCustomer() {
        // The showing-list events from here down are counters with a null attribute map, except
        // the tab click, which adds click_name.
        DigStatisticsManager.post(EVENT_24522, "AppClick", null);
    }

    /**
     * 点击 - 带看列表页 - 带看项
     */
    public static void postBookShowListClickItem() {
        DigStatisticsManager.post(EVENT_24508, "AppClick", null);
    }

    /**
     * 点击 - 带看列表页 - 添加带看
     */
    public static void postBookShowListClickAddSchedule() {
        DigStatisticsManager.post(EVENT_24506, "AppClick", null);
    }

    /**
     * 点击 - 带看列表页 - 查看规则/带看待办带看中/带看完成/发起带看
     * @param clickName: 「查看规则，带看待办，带看中，带看完成，发起带看」
     */
    public static void postBookShowListClickTab(String clickName) {
        // The tab label is sent as given under click_name; one event code covers rules, pending,
        // in-progress, done and launch.
        HashMap<String, Object> map = new HashMap<>();
        map.put("click_name", clickName);
        DigStatisticsManager.post(EVENT_24504, "AppClick", map);
    }

    /**
     * 带看列表页点击vr活动带看
     */
    public static void postVrBookShowListClickTabForVr(){
        // Uses a fixed Chinese source_type instead of an event code of its own to mark the VR tab.
        HashMap<String, Object> map = new HashMap<>();
        map.put("source_type", "带看列表页-VR带看tab");
        DigStatisticsManager.post(EVENT_28294, "AppClick", map);
    }

    /**
     * 代看列表页 - 点击规则介绍
     */
    public static void postBookShowListClickRule() {
        DigStatisticsManager.post(EVENT_24507, "AppClick", null);
    }



    /**
     * 点击 - 带看详情页 - 发起带看输入信息
     */
    public static void postBookShowDetailClickInput() {
        DigStatisticsManager.post(EVENT_24521, "AppClick", null);
    }

    /**
     * 点击 - 带看详情页 - 发起带看完成日程
     */
    public static void postBookShowDetailClickFinishSchedule() {
        DigStatisticsManager.post(EVENT_24520, "AppClick", null);
    }

    /**
     * 点击 - 带看详情页 - 发起带看修改日程
     */
    public static void postBookShowDetailClickModifySchedule() {
        DigStatisticsManager.post(EVENT_24519, "AppClick", null);
    }

    /**
     * 点击 - 带看详情页 - 发起带看取消日程
     */
    public static void postBookShowDetailClickCancelSchedule() {
        DigStatisticsManager.post(EVENT_24518, "AppClick", null);
    }

    /**
     * 点击 - 带看详情页 - 发起带看为新增安客
     */
    public static void postBookShowDetailClickAddCustomer() {
        DigStatisticsManager.post(EVENT_24516, "AppClick", null);
    }

    /**
     * 曝光 - 带看详情页 - 发起带看展示码
     */
    public static void postBookShowDetailShowBookCode() {
        // Sent as AppElementExpo, not AppClick, even though it sits among the detail-page click
        // methods.
        DigStatisticsManager.post(EVENT_24517, "AppElementExpo", null);
    }

    /**
     * 带看添加页 - 点击开始时间
     */
    public static void postAddBookShowClickStartTime() {
        DigStatisticsManager.post(EVENT_24510, "AppClick", null);
    }

    /**
     * 带看添加页 - 点击日程名称
     */
    public static void postAddBookShowClickName() {
        DigStatisticsManager.post(EVENT_24509, "AppClick", null);
    }

    /**
     * 带看添加页 - 点击保存日程
     */
    public static void postAddBookShowClickSaveSchedule() {
        DigStatisticsManager.post(EVENT_24515, "AppClick", null);
    }

    /**
     * 带看添加页 - 点击备注信息
     */
    public static void postAddBookShowClickReason() {
        DigStatisticsManager.post(EVENT_24514, "AppClick", null);
    }

    /**
     * 带看添加页 - 点击添加带看房源
     */
    public static void postAddBookShowClickAddHouse() {
        DigStatisticsManager.post(EVENT_24513, "AppClick", null);
    }

    /**
     * 带看添加页 - 点击集合地点
     */
    public static void postAddBookShowClickMeetAddress() {
        DigStatisticsManager.post(EVENT_24512, "AppClick", null);
    }

    /**
     * 带看添加页 - 点击结束时间
     */
    public static void postAddBookShowClickEndTime() {
        DigStatisticsManager.post(EVENT_24511, "AppClick", null);
    }

    /**
     * 经纪人二手房客源 - 客源详情页 - 评估 - 查看举牌证明
     */
    public static void postCustomerDetailInterview() {
        DigStatisticsManager.post(EVENT_25644, "AppClick", null);
    }

    /**
     * VR带看二手房源曝光点
     */
    public static void postSecondVrShowExpo(String customerId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("customer_id", customerId);
        DigStatisticsManager.post(EVENT_28193, "AppElementExpo", map);
    }

    /**
     * VR带看二手房源点击点
     */
    public static void postSecondVrShowClick(String customerId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("customer_id", customerId);
        DigStatisticsManager.post(EVENT_28192, "AppClick", map);
    }

    /**
     * VR带看新房房源曝光点
     */
    public static void postNewHouseVrShowExpo(String customerId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("customer_id", customerId);
        DigStatisticsManager.post(EVENT_28197, "AppElementExpo", map);
    }

    /**
     * VR带看新房房源点击点
     */
    public static void postNewHouseVrShowClick(String customerId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("customer_id", customerId);
        DigStatisticsManager.post(EVENT_28196, "AppClick", map);
    }

    /**
     * 新版VR带看-带看详情-标记无效按钮点击
     */
    public static void postBookShowVrDetailSignInvalidClick() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("source_type", "标记无效按钮");
        // The VR showing methods from here pass literal event codes inline instead of using named
        // constants.
        DigStatisticsManager.post("28610", "AppClick", map);
    }

    /**
     * 带看列表筛选项、带看状态点击
     */
    public static void postBookShowVrDetailFilterBtnClick(String clickName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("source_type", "详情页筛选项");
        map.put("click_name", clickName);
        // click_name names the filter or status clicked; source_type is fixed to the detail filter
        // label.
        DigStatisticsManager.post("29107", "AppClick", map);
    }

    /**
     * 新版VR带看-带看详情-底部无效操作按钮点击
     * @param isConfirm true: 确定无效操作 ； false: 取消操作
     */
    public static void postBookShowVrDetailBottomBtnClick(boolean isConfirm) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("source_type", "底部无效操作按钮");
        // isConfirm picks the sent label: true sends 确定无效 and false sends 取消.
        map.put("click_name", isConfirm ? "确定无效" : "取消");
        DigStatisticsManager.post("28640", "AppClick", map);
    }

    /**
     * 新版VR带看-确定无效弹窗操作
     * @param isConfirm true: 确定 ； false: 取消
     * @param status //1：有效，2：无效
     */
    public static void postBookShowVrDetailInvalidConfirmDialogClick(boolean isConfirm, int status) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("source_type", "确认无效弹窗");
        map.put("click_name", isConfirm ? "确定" : "取消");
        // The int status is turned into text, e.g. 2 becomes "2", so it reaches the map as a
        // String and not as a number.
        map.put("status", String.valueOf(status));
        DigStatisticsManager.post("28612", "AppClick", map);
    }

    /**
     * 新版VR带看-确定无效弹窗曝光点
     */
    public static void postBookShowDetailInvalidConfirmDialogExpo() {
        // Module exposure with a null attribute map.
        DigStatisticsManager.post("28611", "AppModuleExpo", null);
    }

    /**
     * 运营活动/新版ERP-VR带看-带看详情-发起VR带看按钮点击
     */
    public static void postBookShowVrDetailLaunchVrClick() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("source_type", "发起VR带看按钮");
        DigStatisticsManager.post("28676", "AppClick", map);
    }

    /**
     * 新版VR带看-带看详情-查看回放按钮曝光
     */
    public static void postBookShowVrDetailShowReplayExpo() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("source_type", "查看回放按钮");
        // Exposure and click of the replay button share one source_type, and only the event code
        // and action type tell them apart.
        DigStatisticsManager.post("28928", "AppModuleExpo", map);
    }

    /**
     * 新版VR带看-带看详情-查看回放按钮点击
     */
    public static void postBookShowVrDetailShowReplayClick() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("source_type", "查看回放按钮");
        DigStatisticsManager.post("28677", "AppClick", map);
    }

    /**
     * 新版VR带看-VR说明按钮点击
     */
    public static void postBookShowVrTipClick() {
        DigStatisticsManager.post("28772", "AppClick", null);
    }

    /**
     * 待发起-VR带看入口点击统计点
     */
    public static void postBookShowVrToBookShowClick() {
        DigStatisticsManager.post("29677", "AppClick", null);
    }

    /**
     * 待发起-VR带看入口弹窗-确认点击
     */
    public static void postBookShowVrToBookShowConfirmClick() {
        DigStatisticsManager.post("29678", "AppClick", null);
    }

    /**
     * 带看列表、带看详情，带看标签曝光
     * @param clickName 安选宝/带看达人/金牌带看
     */
    public static void postBookShowVrDetailHouseTipExpo(String clickName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("source_type", "带看标签");
        map.put("click_name", clickName);
        // Exposure and click of the showing tag use different source_type values, 带看标签 and
        // 带看标签icon, as well as different codes.
        DigStatisticsManager.post("29108", "AppModuleExpo", map);
    }

    /**
     * 带看列表、带看详情，带看标签点击
     * @param clickName 安选宝/带看达人/金牌带看
     */
    public static void postBookShowVrDetailHouseTipClick(String clickName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("source_type", "带看标签icon");
        map.put("click_name", clickName);
        DigStatisticsManager.post("29109", "AppClick", map);
    }

    /**
     * 带看列表、带看详情，点击标签弹窗曝光
     * @param status 安选宝：有效VR带看点击带看标签曝光/风控无效VR带看点击带看标签曝光
     */
    public static void postBookShowVrDetailHouseTipClickDialogExpo(String status) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("source_type", "无效说明弹窗");
        map.put("status", status);
        DigStatisticsManager.post("29110", "AppModuleExpo", map);
    }
    /**
     * 带看详情，风控无效VR带看-带看标签-弹窗点击
     * @param status 安选宝：有效VR带看点击带看标签曝光/风控无效VR带看点击带看标签曝光
     * @param clickName 无效说明放大图
     */
    public static void postBookShowVrDetailHouseTipClickDialogClick(String status, String clickName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("source_type", "风控无效说明弹窗");
        map.put("status", status);
        map.put("click_name", clickName);
        // Sends both status and click_name, and no check is made that either is non-empty.
        DigStatisticsManager.post("29111", "AppClick", map);
    }


    /**
     * 点击-填写跟进内容
     * @param param：必传，pageCode
     * 列表页：ershouke/liebiao；首页：ershouke/shouye
     */
    public static void postWriteFollowUpClick(String param){
        // param is not an attribute; it goes into the page-code slot and the attribute map is
        // null, so callers pass a page code such as ershouke/liebiao.
        DigStatisticsManager.post(EVENT_29895, "AppClick",null, param);
    }

    /**
     * 点击-跟进记录列表页
     */
    public static void postFollowUpListClick(){
        DigStatisticsManager.post(EVENT_29886, "AppClick", null);
    }

    /**
     * DIG 对外客源列表   点击搜索按钮
     */
    public static void postCustomerListSearchClick(String tab) {
        // Search has one event code for every isOut, so isOut is not taken.
        postCustomerListFilterTabClick(EVENT_30887, tab);
    }

    /**
     * DIG 对外客源列表   点击排序按钮
     */
    public static void postCustomerListSortClick(String isOut, String tab) {
        // TextUtils.equals accepts null, so a null isOut safely takes the else branch and sends
        // 34517; only the exact text "1" sends 30886.
        postCustomerListFilterTabClick(TextUtils.equals(isOut, "1") ? EVENT_30886 : EVENT_34517, tab);
    }

    /**
     * DIG 对外客源列表   点击更多按钮
     */
    public static void postCustomerListMoreClick(String isOut, String tab) {
        postCustomerListFilterTabClick(TextUtils.equals(isOut, "1") ? EVENT_30885 : EVENT_34516, tab);
    }

    /**
     * 客源状态 点击下拉
     */
    public static void postCustomerListStatusClick(String isOut, String tab) {
        postCustomerListFilterTabClick(TextUtils.equals(isOut, "1") ? EVENT_30884 : EVENT_34822, tab);
    }

    /**
     * 意向级别 点击下拉
     */
    public static void postCustomerListIntentClick(String isOut, String tab) {
        postCustomerListFilterTabClick(TextUtils.equals(isOut, "1") ? EVENT_30883 : EVENT_34514, tab);
    }

    /**
     * 上次接触时间 点击下拉
     */
    public static void postCustomerListLastStepClick(String isOut, String tab) {
        // Here "1" sends 34823 and anything else 34515; the codes are not simply the 30xxx pattern
        // used by the neighbouring filters.
        postCustomerListFilterTabClick(TextUtils.equals(isOut, "1") ? EVENT_34823 : EVENT_34515, tab);
    }

    /**
     * 合作类型 点击下拉
     */
    public static void postCustomerListCoopTypeClick(String isOut, String tab) {
        // Only isOut "2" sends anything; "1", null or any other value posts no event.
        if (TextUtils.equals(isOut, "2")) {
            postCustomerListFilterTabClick(EVENT_34513, tab);
        }
    }

    /**
     * Common builder for list filter-tab clicks: biz_type comes from the tab mapping, agent_id and
     * city_id from the stored agent, and the action type is always AppClick.
     */
    public static void postCustomerListFilterTabClick(String digEvenId, String tab) {
        HashMap<String, Object> digParams = new HashMap<>();
        digParams.put("biz_type", getCustomerListTabValue(tab));
        // The stored agent is read on every call, so a later login or logout changes the ids of
        // later events; with no agent both ids are sent as "".
        AgentInfoVo agent = ConfigSpUtils.getAgentInfoVo();
        digParams.put("agent_id", agent != null ? agent.id : "");
        digParams.put("city_id", agent != null ? agent.cityCode : "");
        DigStatisticsManager.post(digEvenId, "AppClick", digParams);
    }

    /**
     * DIG 对外客源列表 当前筛选 上次接触时间 点击单个条目
     */
    public static void postCustomerListLastStepItemClick(String tab, String lasttime) {
        // An empty type means the customer_screening_more key is left out, so only the more-filter
        // event carries it.
        postCustomerListFilterItemClick(EVENT_34168, tab, "", lasttime);
    }

    /**
     * DIG 对外客源列表 当前筛选 意向级别 点击单个条目
     */
    public static void postCustomerListIntentItemClick(String tab, String grade) {
        postCustomerListFilterItemClick(EVENT_34147, tab, "", grade);
    }

    /**
     * DIG 对外客源列表 当前筛选 更多 点击单个条目
     */
    public static void postCustomerListMoreItemClick(String tab, String type, String content) {
        postCustomerListFilterItemClick(EVENT_34170, tab, type, content);
    }

    /**
     * DIG 对外客源列表 当前筛选 排序 点击单个条目
     */
    public static void postCustomerListSortItemClick(String tab, String content) {
        postCustomerListFilterItemClick(EVENT_34178, tab, "", content);
    }

    /**
     * Like the filter-tab builder but adds the chosen option under customer_screening, and the
     * sub-type under customer_screening_more when one is given.
     */
    private static void postCustomerListFilterItemClick(String digEvenId, String tab, String type, String content) {
        HashMap<String, Object> digParams = new HashMap<>();
        digParams.put("biz_type", getCustomerListTabValue(tab));
        // An empty or null type omits the key instead of sending an empty value; content is always
        // put, even when null.
        if (!TextUtils.isEmpty(type)) {
            digParams.put("customer_screening_more", type);
        }
        digParams.put("customer_screening", content);
        AgentInfoVo agent = ConfigSpUtils.getAgentInfoVo();
        digParams.put("agent_id", agent != null ? agent.id : "");
        digParams.put("city_id", agent != null ? agent.cityCode : "");
        DigStatisticsManager.post(digEvenId, "AppClick", digParams);
    }

    /**
     * DIG 对外客源列表 点击微聊
     */
    public static void postCustomerListIMClick(String tab, String customerId) {
        // Carries biz_type and cust_id but no agent or city fields, unlike the other list-row
        // clicks.
        HashMap<String, Object> digParams = new HashMap<>();
        digParams.put("biz_type", getCustomerListTabValue(tab));
        digParams.put("cust_id", customerId);
        DigStatisticsManager.post(EVENT_30880, "AppClick", digParams);
    }

    /**
     * DIG 对外客源列表 点击打电话
     */
    public static void postCustomerListCallClick(String isOut, String tab, String customerId) {
        // isOut "1" sends 30879 and any other value 34512; the attributes are built the same way
        // by postCustomerListClick.
        postCustomerListClick(TextUtils.equals(isOut, "1") ? EVENT_30879 : EVENT_34512, tab, customerId);
    }

    /**
     * DIG 对外客源列表 点击备注
     */
    public static void postCustomerListRemarkClick(String isOut, String tab, String customerId) {
        postCustomerListClick(TextUtils.equals(isOut, "1") ? EVENT_30878 : EVENT_34511, tab, customerId);
    }

    /**
     * DIG 对外客源列表 点击条目
     */
    public static void postCustomerListItemClick(String isOut, String tab, String customerId) {
        postCustomerListClick(TextUtils.equals(isOut, "1") ? EVENT_30874 : EVENT_34507, tab, customerId);
    }

    /**
     * DIG 对外客源列表 点击客源组
     */
    public static void postCustomerListGroupClick(String tab, String customerId) {
        postCustomerListClick(EVENT_33994, tab, customerId);
    }

    /**
     * Row-level click builder: agent_id, city_id, biz_type from the tab, and cust_id, all under
     * AppClick with no page code.
     */
    private static void postCustomerListClick(String digEvenId, String tab, String customerId) {
        HashMap<String, Object> digParams = new HashMap<>();
        AgentInfoVo agent = ConfigSpUtils.getAgentInfoVo();
        digParams.put("agent_id", agent != null ? agent.id : "");
        digParams.put("city_id", agent != null ? agent.cityCode : "");
        digParams.put("biz_type", getCustomerListTabValue(tab));
        digParams.put("cust_id", customerId);
        DigStatisticsManager.post(digEvenId, "AppClick", digParams);
    }


    /**
     * DIG 对外客源列表 点击条目底部按钮
     */
    public static void postCustomerListFootorClick(
            String isOut, String tab, String customerId, String gType) {
        // Builds the same fields as postCustomerListClick plus g_type, but sends through a
        // five-argument post that takes the attributes last.
        HashMap<String, Object> digParams = new HashMap<>();
        AgentInfoVo agent = ConfigSpUtils.getAgentInfoVo();
        digParams.put("agent_id", agent != null ? agent.id : "");
        digParams.put("city_id", agent != null ? agent.cityCode : "");
        digParams.put("biz_type", getCustomerListTabValue(tab));
        digParams.put("cust_id", customerId);
        digParams.put("g_type", gType);
        // The page code depends on isOut: "1" gives customerlist/all and anything else
        // cooperative/all, while the event code stays 35000 either way.
        DigStatisticsManager.post(EVENT_35000, "AppClick",
                "a_app",
                TextUtils.equals(isOut, "1") ? "customerlist/all" : "cooperative/all",
                digParams);
    }

    /**
     * Constant-only interface; its fields are implicitly public static final Strings.
     */
    public interface CustomerListFootorType {
        String PICK = "pick";
        String HOUSE_CART = "housecart";
        String MORE = "more";
    }

    /**
     * Page codes passed to postCustomerGroupClick; postAddGroupClick also compares its pageCode
     * argument against them.
     */
    public interface CustomerGroupUiCode {
        String LIST_CUSTOMER_GROUP_LIST = "customerlist/group";
        String LIST_CUSTOMER_GROUP_CARD = "customerlist/groupcard";
    }

    /**
     * DIG 管理的对外客源组列表页   点击管理的对外客源组
     */
    public static void postManageGroupClick() {
        // An empty submitStatus makes postCustomerGroupClick leave submit_status out of the event.
        postCustomerGroupClick(EVENT_31466, "", CustomerGroupUiCode.LIST_CUSTOMER_GROUP_LIST);
    }

    /**
     * DIG 对外客源组详情页   触发进入列表页事件
     */
    public static void postGroupListClick() {
        postCustomerGroupClick(EVENT_31465, "", CustomerGroupUiCode.LIST_CUSTOMER_GROUP_LIST);
    }

    /**
     * DIG 必填(传入pageCode) 对外组管理列表页   点击添加对外组 / 添加客源组卡片
     *
     * @param submitStatus 1 添加成功 0 添加失败
     * @param pageCode     页面
     */
    public static void postAddGroupClick(String submitStatus, String pageCode) {
        // Compares the caller's pageCode with the two known codes to pick the event; any other
        // pageCode, null included, sends nothing.
        if (TextUtils.equals(pageCode, CustomerGroupUiCode.LIST_CUSTOMER_GROUP_LIST)) {
            postCustomerGroupClick(EVENT_31467, submitStatus, CustomerGroupUiCode.LIST_CUSTOMER_GROUP_LIST);
        } else if (TextUtils.equals(pageCode, CustomerGroupUiCode.LIST_CUSTOMER_GROUP_CARD)) {
            postCustomerGroupClick(EVENT_31490, submitStatus, CustomerGroupUiCode.LIST_CUSTOMER_GROUP_CARD);
        }
    }

    /**
     * DIG 安客列表页   点击可以被平台公司看到的客源的关闭键
     */
    public static void postGroupDialogCloseClick() {
        // The dialog events use the group-card page code, while the manage, list and tab events
        // use the group-list code.
        postCustomerGroupClick(EVENT_31494, "", CustomerGroupUiCode.LIST_CUSTOMER_GROUP_CARD);
    }

    /**
     * DIG 安客列表页   点击可以被平台公司看到的客源的完成键
     * @param submitStatus   1有选客源组 0未选
     */
    public static void postGroupDialogDoneClick(String submitStatus) {
        postCustomerGroupClick(EVENT_31493, submitStatus, CustomerGroupUiCode.LIST_CUSTOMER_GROUP_CARD);
    }

    /**
     * DIG 安客列表页   选择任意客源组
     */
    public static void postGroupDialogItemClick(String submitStatus) {
        postCustomerGroupClick(EVENT_31492, submitStatus, CustomerGroupUiCode.LIST_CUSTOMER_GROUP_CARD);
    }

    /**
     * Group tab click with no submit status, under the group-list page code.
     */
    public static void postGroupTabClick() {
        postCustomerGroupClick(EVENT_35702, "", CustomerGroupUiCode.LIST_CUSTOMER_GROUP_LIST);
    }

    /**
     * Shared builder for group events: agent fields, an optional submit_status, and the caller's
     * page code as the fourth argument of post.
     */
    private static void postCustomerGroupClick(String digEvenId, String submitStatus, String pageCode) {
        HashMap<String, Object> digParams = new HashMap<>();
        AgentInfoVo agent = ConfigSpUtils.getAgentInfoVo();
        digParams.put("agent_id", agent != null ? agent.id : "");
        digParams.put("city_id", agent != null ? agent.cityCode : "");
        // Empty or null submitStatus is left out instead of being sent as an empty value.
        if (!TextUtils.isEmpty(submitStatus)) {
            digParams.put("submit_status", submitStatus);
        }
        DigStatisticsManager.post(digEvenId, "AppClick", digParams, pageCode);
    }

    /**
     * DIG 筛选按钮   当前状态的筛选
     *
     * @param tab 当前状态的Tab
     */
    public static void postFilterCustomerGroupClick(String tab) {
        // Group filter click with biz_type derived from the tab, sent without a page code.
        HashMap<String, Object> digParams = new HashMap<>();
        AgentInfoVo agent = ConfigSpUtils.getAgentInfoVo();
        digParams.put("agent_id", agent != null ? agent.id : "");
        digParams.put("city_id", agent != null ? agent.cityCode : "");
        digParams.put("biz_type", getCustomerListTabValue(tab));
        DigStatisticsManager.post(EVENT_33690, "AppClick", digParams);
    }

    /**
     * Page code for the customer-acquisition events sent by postGetCustomerClick and
     * postGetCustomerTabClick.
     */
    public interface GetCustomerUiCode {
        String HUOKE = "customer/huoke";
    }

    /**
     * Shares postGetCustomerClick, so it carries the same uc_id, city_id and action_time fields as
     * the other acquisition clicks.
     */
    public static void postGetCustomerClueConfigCardClick() {
        postGetCustomerClick(EVENT_33497);
    }

    /**
     * 获客 - 获客 - 更多线索按钮
     */
    public static void postGetCustomerMoreClueClick() {
        postGetCustomerClick(EVENT_33499);
    }

    /**
     * 获客 - 获客 - 进入获客设置页
     */
    public static void postGetCustomerSettingClick() {
        postGetCustomerClick(EVENT_33488);
    }

    /**
     * Acquisition click builder; it sends the agent id under uc_id, not agent_id, so its key
     * differs from the list events.
     */
    public static void postGetCustomerClick(String digEvenId) {
        HashMap<String, Object> digParams = new HashMap<>();
        AgentInfoVo agent = ConfigSpUtils.getAgentInfoVo();
        digParams.put("uc_id", agent != null ? agent.id : "");
        digParams.put("city_id", agent != null ? agent.cityCode : "");
        // The timestamp is taken when this method runs, so it reflects when the event was built
        // and not any later send time.
        digParams.put("action_time", DateUtil.getDate_yyyy_MM_dd_HH_mm_ss());
        DigStatisticsManager.post(digEvenId, "AppClick", digParams, GetCustomerUiCode.HUOKE);
    }

    /**
     * 获客 - 我的表单 - tab点击
     * 获客线索（0），在途线索（1），转化线索（2），无效线索（3），不符合推广（4）
     */
    public static void postGetCustomerTabClick(int property) {
        HashMap<String, Object> digParams = new HashMap<>();
        AgentInfoVo agent = ConfigSpUtils.getAgentInfoVo();
        digParams.put("uc_id", agent != null ? agent.id : "");
        digParams.put("city_id", agent != null ? agent.cityCode : "");
        digParams.put("action_time", DateUtil.getDate_yyyy_MM_dd_HH_mm_ss());
        // property is sent as an int; e.g. the invalid-lead tab passes 3.
        digParams.put("filter_item", property);
        DigStatisticsManager.post(EVENT_33498, "AppClick", digParams, GetCustomerUiCode.HUOKE);
    }

    /**
     * 点击-客源需求详情页-面曝
     */
    public static void postCustomerEditDemandShow(String id) {
        // Demand-detail exposure; the edit click below shares the page code
        // ershouke/demand_detail.
        HashMap<String, Object> map = new HashMap<>();
        map.put("cust_id", id);
        DigStatisticsManager.post(EVENT_31702, "AppElementExpo",
                map, "ershouke/demand_detail");
    }

    /**
     * 点击-客源需求详情页-编辑
     */
    public static void postCustomerEditDemandClick(String id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cust_id", id);
        DigStatisticsManager.post(EVENT_31703, "AppClick",
                map, "ershouke/demand_detail");
    }

    /**
     * 点击 - 添加带看
     */
    public static void postCustomerBookInputClick(String id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cust_id", id);
        // The detail-page module events from here down all use page code ershouke/xiangqing and
        // only cust_id.
        DigStatisticsManager.post(EVENT_31699, "AppClick",
                map, "ershouke/xiangqing");
    }

    /**
     * 模块曝光 - 添加带看
     */
    public static void postCustomerBookInputShow(String id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cust_id", id);
        DigStatisticsManager.post(EVENT_31698, "AppElementExpo",
                map, "ershouke/xiangqing");
    }

    /**
     * 模块曝光 - 跟进进度
     */
    public static void postCustomerDetailProgressShow(String id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cust_id", id);
        DigStatisticsManager.post(EVENT_31696, "AppElementExpo",
                map, "ershouke/xiangqing");
    }

    /**
     * 点击 - 跟进进度
     */
    public static void postCustomerDetailProgressClick(String id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cust_id", id);
        DigStatisticsManager.post(EVENT_31697, "AppClick",
                map, "ershouke/xiangqing");
    }

    /**
     * 点击 - 推荐总结报告
     */
    public static void postCustomerDetailReportClick(String id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cust_id", id);
        DigStatisticsManager.post(EVENT_31695, "AppClick",
                map, "ershouke/xiangqing");
    }

    /**
     * 模块曝光- 推荐总结报告
     */
    public static void postCustomerDetailReportShow(String id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cust_id", id);
        DigStatisticsManager.post(EVENT_31694, "AppElementExpo",
                map, "ershouke/xiangqing");
    }

    /**
     * 带看列表页，出现球区入口时统计
     */
    public static void postBookShowBallAreaExpo(String clickName) {
        // Reads the stored agent for agent_id but sends no city_id.
        HashMap<String, Object> map = new HashMap<>();
        map.put("source_type", "球区入口");
        map.put("click_name", clickName);
        AgentInfoVo agent = ConfigSpUtils.getAgentInfoVo();
        map.put("agent_id", agent != null ? agent.id : "");
        DigStatisticsManager.post(EVENT_31615, "AppModuleExpo",
                map);
    }

    /**
     * 发起前确认弹窗曝光埋点
     */
    public static void postCreateRoomDialogExpo(String agentId, String ucid) {
        // Takes the agent id and ucid from the caller instead of reading the stored agent.
        HashMap<String, Object> map = new HashMap<>();
        map.put("source_type", "发起确认弹窗");
        map.put("agent_id", agentId);
        map.put("ucid", ucid);
        DigStatisticsManager.post(EVENT_32164, "AppModuleExpo", map);
    }

    /**
     * 发起前确认弹窗点击埋点
     */
    public static void postCreateRoomDialogClick(String agentId, String ucid, String clickName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("source_type", "发起确认弹窗按钮");
        map.put("click_name", clickName);
        map.put("agent_id", agentId);
        map.put("ucid", ucid);
        DigStatisticsManager.post(EVENT_32165, "AppClick", map);
    }

    /**
     * 带看日历页面/顶部图标点击埋点
     */
    public static void postCalendarClick(String agentId, String citycode) {
        // Uses the key citycode rather than city_id, takes the agent id from the caller, and
        // stamps action_time at call time.
        HashMap<String, Object> map = new HashMap<>();
        map.put("citycode", citycode);
        map.put("agent_id", agentId);
        map.put("action_time", DateUtil.getDate_yyyy_MM_dd_HH_mm_ss());
        DigStatisticsManager.post(EVENT_32074, "AppClick", map);
    }

    /**
     * 新版VR带看 - 曝光埋点
     */
    public static void postVrBookShowExpoDig(Map<String, String> map) {
        // The event code travels inside the map under eventId; a null map or a missing or empty
        // eventId returns without posting.
        String eventId = "";
        if (map != null) {
            eventId = map.get("eventId");
        }
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        // The copy still contains the eventId entry, so the code is sent both as the event code
        // and as an attribute.
        DigStatisticsManager.post(eventId, "AppModuleExpo", new HashMap<>(map));
    }

    /**
     * 新版VR带看 - 点击埋点
     */
    public static void postVrBookShowClickDig(Map<String, String> map) {
        String eventId = "";
        if (map != null) {
            eventId = map.get("eventId");
        }
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        // Copying into a new HashMap lets agent_id be added without changing the caller's map;
        // agent_id overwrites any agent_id the caller put.
        HashMap<String, Object> digMap = new HashMap<>(map);
        AgentInfoVo agent = ConfigSpUtils.getAgentInfoVo();
        digMap.put("agent_id", agent != null ? agent.id : "");
        DigStatisticsManager.post(eventId, "AppClick", digMap);
    }

    /**
     * 等级说明 点击 埋点
     */
    public static void postLevelExplainClickDig() {
        HashMap<String, Object> map = new HashMap<>();
        AgentInfoVo agent = ConfigSpUtils.getAgentInfoVo();
        // The agent id goes under the capitalised key Agent_ucid, unlike the lowercase agent_id
        // used elsewhere.
        map.put("Agent_ucid", agent != null ? agent.id : "");
        DigStatisticsManager.post(EVENT_33434, "AppClick", map);
    }
    /**
     * VR带看 - 运营活动
     *
     * @param eventId   埋点事件id
     * @param daikanId  带看id
     * @param action    事件类型
     * @param clickName 点击操作
     */
    public static void postInviteDialogDig(String eventId, String daikanId, String action, String clickName) {
        // Uses a String-valued map because postGuideDialogDig takes Map<String, String>; eventId
        // must be put here, since that method returns early without it.
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("source_type", "线上带看邀约提醒弹窗");
        // click_name is added only when non-empty, so exposure calls can pass null or "".
        if (!TextUtils.isEmpty(clickName)) {
            params.put("click_name", clickName);
        }
        postGuideDialogDig(params, daikanId, action);
    }

    /**
     * 运营活动/新版ERP-VR带看 统计
     *
     * @param params   埋点参数，需包含 eventId
     * @param daikanId 带看id
     * @param action   事件类型
     */
    public static void postGuideDialogDig(Map<String, String> params, String daikanId, String action) {
        // The event code is read from params under eventId; a null map or an empty code posts
        // nothing.
        String eventCode = "";
        if (params != null) {
            eventCode = params.get("eventId");
        }
        if (TextUtils.isEmpty(eventCode)) {
            return;
        }
        // The copy widens the values to Object so the extra fields can be added; keys put below
        // replace same-named keys from params.
        HashMap<String, Object> digMap = new HashMap<>(params);
        // app_channel is app_link when the current package channel is LINK and app_aplus in every
        // other case.
        digMap.put("app_channel", PackageChannel.LINK.isCurrentChannel() ? "app_link" : "app_aplus");
        AgentInfoVo agent = ConfigSpUtils.getAgentInfoVo();
        digMap.put("agent_id", agent != null ? agent.id : "");
        // daikanId is put even when null.
        digMap.put("daikanId", daikanId);
        // The caller's action is used directly as the action type, so the same method serves both
        // exposure and click events.
        DigStatisticsManager.post(eventCode, action, digMap);
    }

    /**
     * DIG 线上带看 -- 我的约看 -- 对于该房源备注 --入口
     */
    public static void postFollowUpTypeClick(String type) {
        // The type goes into event_type; an empty type leaves that key out.
        postFollowUpPageClick(EVENT_35197, type, "");
    }

    /**
     * DIG 线上带看 -- 我的约看 -- 对于该房源备注 --弹窗
     */
    public static void postFollowUpTagClick(String type) {
        postFollowUpPageClick(EVENT_35198, type, "");
    }

    /**
     * DIG 线上带看 -- 补充记录详情 -- 备注编写
     */
    public static void postFollowUpEditClick() {
        postFollowUpPageClick(EVENT_35199, "", "");
    }

    /**
     * DIG 线上带看 -- 补充记录详情 -- 下次跟进编写
     */
    public static void postFollowUpNextEditClick() {
        postFollowUpPageClick(EVENT_35204, "", "");
    }

    /**
     * DIG 线上带看 -- 补充记录详情 -- 选择日期
     */
    public static void postFollowUpNextTimeClick() {
        postFollowUpPageClick(EVENT_35203, "", "");
    }
    /**
     * DIG 线上带看 -- 补充记录详情 -- 修改选择
     */
    public static void postFollowUpDemandChange(String result) {
        // Only this method passes a demand result, sent as demand_type.
        postFollowUpPageClick(EVENT_35202, "", result);
    }
    /**
     * DIG 线上带看 -- 补充记录详情 -- 停止录音
     */
    public static void postFollowUpConfirmVoiceClick() {
        postFollowUpPageClick(EVENT_35206, "", "");
    }
    /**
     * DIG 线上带看 -- 补充记录详情 -- 开始录音
     */
    public static void postFollowUpStartVoiceClick() {
        postFollowUpPageClick(EVENT_35205, "", "");
    }

    /**
     * DIG 线上带看 -- 补充记录详情 -- 语音输入
     */
    public static void postFollowUpVoiceInputClick() {
        postFollowUpPageClick(EVENT_35200, "", "");
    }

    /**
     * Builds agent_id and city_id, adds event_type and demand_type only when non-empty, and always
     * posts under page code record_customer.
     */
    private static void postFollowUpPageClick(String digEvenId, String eventType, String demandResult) {
        HashMap<String, Object> digParams = new HashMap<>();
        AgentInfoVo agent = ConfigSpUtils.getAgentInfoVo();
        digParams.put("agent_id", agent != null ? agent.id : "");
        digParams.put("city_id", agent != null ? agent.cityCode : "");
        if (!TextUtils.isEmpty(eventType)) {
            digParams.put("event_type", eventType);
        }
        if (!TextUtils.isEmpty(demandResult)) {
            digParams.put("demand_type", demandResult);
        }
        DigStatisticsManager.post(digEvenId, "AppClick",
                digParams, WriteFollowUpUiCode.FOLLOW_UP_PAGE);
    }

    /**
     * FOLLOW_UP_PAGE is the page code of postFollowUpPageClick; the first two values equal the
     * page codes listed for postWriteFollowUpClick.
     */
    public interface WriteFollowUpUiCode {
        String DETAIL_WRITE_FOLLOW = "ershouke/xiangqing";
        String LIST_WRITE_FOLLOW = "ershouke/liebiao";
        String FOLLOW_UP_LIST_WRITE = "genjin/liebiao";
        String FOLLOW_UP_PAGE = "record_customer";
    }

    /**
     * 获取客源列表Tab值
     */
    public static String getCustomerListTabValue(String tabValue) {
        // Maps list tab codes to labels: "-1" gives all, "1" secondhand, "2" rent, "20" newhouse
        // and "10" group; TextUtils.equals accepts null, and any other input, e.g. "3", returns
        // "".
        if (TextUtils.equals(tabValue,"-1")) {
            return "all";
        } else if (TextUtils.equals(tabValue, "1")) {
            return "secondhand";
        } else if (TextUtils.equals(tabValue, "2")) {
            return "rent";
        } else if (TextUtils.equals(tabValue, "20")) {
            return "newhouse";
        } else if (TextUtils.equals(tabValue, "10")) {
            return "group";
        }
        return "";
    }

    /**
     * Event codes of the showing-plan map, the invite-service dialog, the clash check, the
     * system-group pages and the follow-up assistant card.
     */
    private static final String EVENT_PLAN_MAP_PAGE_SHOW = "plan_map_page_show";
    private static final String EVENT_PLAN_MAP_BUBBLE_CLICK = "plan_map_bubble_click";
    private static final String EVENT_INVITOR_CLICK = "invitor_click";
    private static final String EVENT_PAGE_EXPO = "page_expo";
    private static final String EVENT_SYS_GROUP_LIST_PAGE_EXPO = "sys_group_list_page_expo";
    private static final String EVENT_SYS_GROUP_DIALOG_CLOSE = "sys_group_dialog_close";
    private static final String EVENT_SYS_GROUP_DIALOG_EMOJI = "sys_group_dialog_emoji";
    private static final String EVENT_SYS_GROUP_DIALOG_EDIT_TEXT = "sys_group_dialog_edit_text";
    private static final String EVENT_SYS_GROUP_DIALOG_SUBMIT = "sys_group_dialog_submit";
    private static final String EVENT_COOPERATION_LABEL_DIALOG_EXPO = "cooperation_label_dialog_expo";
    private static final String EVENT_FOLLOW_UP_ASSISTANT = "follow_up_assistant";
    private static final String UI_CODE_PLAN_MAP = "yuedaikan_plan_map";
    private static final String UI_CODE_SYS_GROUP = "sysGroup/list";

    /**
     * Returns a new map holding only agent_id, so each poster below can add its own keys without
     * affecting other events; with no stored agent the value is "".
     */
    private static HashMap<String, Object> agentParams() {
        HashMap<String, Object> map = new HashMap<>();
        AgentInfoVo agent = ConfigSpUtils.getAgentInfoVo();
        map.put("agent_id", agent != null ? agent.id : "");
        return map;
    }

    /**
     * 带看计划地图页 曝光
     */
    public static void postPlanMapPageShow() {
        // Both plan-map events use page code yuedaikan_plan_map and carry only agent_id.
        DigStatisticsManager.post(EVENT_PLAN_MAP_PAGE_SHOW, "AppElementExpo", agentParams(), UI_CODE_PLAN_MAP);
    }

    /**
     * 带看计划地图页 点击气泡
     */
    public static void postPlanMapBubbleClick() {
        DigStatisticsManager.post(EVENT_PLAN_MAP_BUBBLE_CLICK, "AppClick", agentParams(), UI_CODE_PLAN_MAP);
    }

    /**
     * Click of a module under the given event code and page code.
     */
    public static void postModuleClick(String eventId, String uiCode) {
        // Delegates with null attributes, so only agent_id is sent.
        postModuleClick(eventId, uiCode, null);
    }

    /**
     * Generic click poster under any event code and page code the caller gives.
     */
    public static void postModuleClick(String eventId, String uiCode, HashMap<String, Object> attrs) {
        HashMap<String, Object> map = agentParams();
        if (attrs != null) {
            // attrs is merged after agent_id, so a caller-supplied agent_id replaces the stored
            // one.
            map.putAll(attrs);
        }
        DigStatisticsManager.post(eventId, "AppClick", map, uiCode);
    }

    /**
     * Exposure of a module under the given event code and page code.
     */
    public static void postModuleExposure(String eventId, String uiCode) {
        // Delegates with null attributes, so only agent_id is sent.
        postModuleExposure(eventId, uiCode, null);
    }

    public static void postModuleExposure(String eventId, String uiCode, HashMap<String, Object> attrs) {
        HashMap<String, Object> map = agentParams();
        if (attrs != null) {
            map.putAll(attrs);
        }
        // Sends AppModuleExpo, while the plan-map and system-group exposures use AppElementExpo.
        DigStatisticsManager.post(eventId, "AppModuleExpo", map, uiCode);
    }

    /**
     * Plain click under the given event code and page code.
     */
    public static void postAppClick(String eventId, String uiCode, HashMap<String, Object> attrs) {
        // Pure alias of postModuleClick, so both produce identical events.
        postModuleClick(eventId, uiCode, attrs);
    }

    /**
     * 邀约服务弹窗 点击; the page is the arrange page or the modify page.
     */
    public static void postInvitorClick(String clickName, boolean fromArrange) {
        postInvitorClick(clickName, fromArrange, null);
    }

    /**
     * fromArrange picks the page code: true gives the arrange page and false the modify page.
     */
    public static void postInvitorClick(String clickName, boolean fromArrange, Map<String, Object> extra) {
        HashMap<String, Object> map = agentParams();
        if (extra != null) {
            map.putAll(extra);
        }
        // Put after extra is merged, so clickName always wins over a click-name key in extra.
        map.put(BookShowConstants.INVITOR.CLICK_NAME, clickName);
        DigStatisticsManager.post(EVENT_INVITOR_CLICK, "AppClick", map,
                fromArrange ? BookShowConstants.INVITOR.ARRANGE : BookShowConstants.INVITOR.MODIFY);
    }

    /**
     * 撞单校验 弹窗曝光 / 点击, on the arrange page or the modify page.
     */
    public static void postCheckClashShow(String eventCode, boolean fromArrange, Map<String, Object> params) {
        // The caller's params are passed as given, with no agent_id added, unlike the
        // invite-dialog events.
        DigStatisticsManager.post(eventCode, "AppElementExpo", params,
                fromArrange ? BookShowConstants.INVITOR.ARRANGE : BookShowConstants.INVITOR.MODIFY);
    }

    public static void postCheckClashClick(String eventCode, boolean fromArrange, Map<String, Object> params) {
        // Same page-code choice as the clash exposure, sent as AppClick.
        DigStatisticsManager.post(eventCode, "AppClick", params,
                fromArrange ? BookShowConstants.INVITOR.ARRANGE : BookShowConstants.INVITOR.MODIFY);
    }

    /**
     * Exposure of a page, named by the caller.
     */
    public static void postPageExpo(String pageName) {
        // The page name is an attribute under a single event code, and no page code is sent.
        HashMap<String, Object> map = agentParams();
        map.put("page_name", pageName);
        DigStatisticsManager.post(EVENT_PAGE_EXPO, "AppElementExpo", map);
    }

    /**
     * 系统分组列表页 曝光
     */
    public static void postSystemGroupListPageExpo() {
        // The system-group events from here down all send only agent_id under page code
        // sysGroup/list.
        DigStatisticsManager.post(EVENT_SYS_GROUP_LIST_PAGE_EXPO, "AppElementExpo", agentParams(), UI_CODE_SYS_GROUP);
    }

    /**
     * 系统分组反馈弹窗 关闭 / 表情 / 输入框 / 提交
     */
    public static void postSysGroupDialogCloseClick() {
        DigStatisticsManager.post(EVENT_SYS_GROUP_DIALOG_CLOSE, "AppClick", agentParams(), UI_CODE_SYS_GROUP);
    }

    public static void postSysGroupDialogEmojiClick() {
        // Emoji click in the system-group feedback dialog.
        DigStatisticsManager.post(EVENT_SYS_GROUP_DIALOG_EMOJI, "AppClick", agentParams(), UI_CODE_SYS_GROUP);
    }

    public static void postSysGroupDialogEditTextClick() {
        // Input-box click in the same dialog.
        DigStatisticsManager.post(EVENT_SYS_GROUP_DIALOG_EDIT_TEXT, "AppClick", agentParams(), UI_CODE_SYS_GROUP);
    }

    public static void postSysGroupDialogSubmitClick() {
        // Submit click; it reports only that submit was pressed, not what was entered.
        DigStatisticsManager.post(EVENT_SYS_GROUP_DIALOG_SUBMIT, "AppClick", agentParams(), UI_CODE_SYS_GROUP);
    }

    /**
     * 合作标签释义弹窗 曝光
     */
    public static void postCooperationLabelDialogExposure(String customerId, String moduleName, String elementName, String tagName) {
        // The four caller values are put as given, and null values are not filtered.
        HashMap<String, Object> map = agentParams();
        map.put("customer_id", customerId);
        map.put("module_name", moduleName);
        map.put("element_name", elementName);
        map.put("tag_name", tagName);
        DigStatisticsManager.post(EVENT_COOPERATION_LABEL_DIALOG_EXPO, "AppElementExpo", map);
    }

    /**
     * 跟进助手卡片 点击
     */
    public static void postFollowUpAssistant(String strategyGroupCode) {
        // The strategy group code is put as given beside agent_id, with no page code.
        HashMap<String, Object> map = agentParams();
        map.put("strategy_group_code", strategyGroupCode);
        DigStatisticsManager.post(EVENT_FOLLOW_UP_ASSISTANT, "AppClick", map);
    }
}
