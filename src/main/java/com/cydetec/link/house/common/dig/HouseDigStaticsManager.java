/*
 * Turns user actions on the house screens into analytics events. Each method builds a fresh map of
 * named parameters and hands it to DigStatisticsManager.post, together with an event id and an
 * event type such as "AppClick", "AppElementExpo", "RecoClick" or "RecoItemEXP". Most ids come
 * from the string constants at the top, while the later methods post fixed descriptive names or an
 * id that the caller passes in. A few helpers do shared work: getDelTypeName turns a numeric
 * delegation type into "sale", "rent" or "", postHouseDetailEvent sends detail-page events through
 * one private builder, and postDigMapInfo reads the event id out of a caller's map. No shown field
 * changes after load and no state carries between calls, so the methods can be called in any
 * order.
 */
package com.cydetec.link.house.common.dig;

import android.text.TextUtils;

import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.model.login.CityCodeVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.link.house.common.utils.HouseUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The public constants are the ids a caller may pass to the methods that take an event id, such as
 * postHouseDetailEvent, postSurveyClick, postSaleReportItemClick or postPoolClickEvent. The
 * private ones can only be reached through the wrappers in this class.
 */
public class HouseDigStaticsManager {

    /**
     * 更多筛选项条件
     */
    public static final String EVENT_11558 = "11558";

    /**
     * 更多筛选项条件 价格
     */
    public static final String EVENT_11559 = "11559";

    /**
     * 更多筛选项条件 房型
     */
    public static final String EVENT_11560 = "11560";

    /**
     * 列表页房源跳转
     */
    public static final String EVENT_11565 = "11565";

    /**
     * 搜索引导交易单
     */
    public static final String EVENT_11566 = "11566";

    /**
     * 旧动态转委托
     */
    public static final String EVENT_11567 = "11567";

    /**
     * 房源分享
     */
    public static final String EVENT_11568 = "11568";

    /**
     * 更多跳转
     */
    public static final String EVENT_11569 = "11569";

    /**
     * 更多按钮点击
     */
    public static final String EVENT_11572 = "11572";

    /**
     * 更多跟进
     */
    private static final String EVENT_11573 = "11573";

    /**
     * 录入房源点击
     */
    private static final String EVENT_11607 = "11607";

    /**
     * 房源详情联系弹出跳转
     */
    private static final String EVENT_11609 = "11609";

    /**
     * 查看电话
     */
    public static final String EVENT_11848 = "11848";

    /**
     * 查看证件信息
     */
    private static final String EVENT_11850 = "11850";

    /**
     * 分享房源
     */
    private static final String EVENT_11856 = "11856";

    /**
     * 关注
     */
    private static final String EVENT_11857 = "11857";
    /**
     * 取消关注
     */
    private static final String EVENT_11858 = "11858";
    /**
     * 查看真实电话
     */
    private static final String EVT_11859 = "11859";
    /**
     * 房源搜索
     */
    private static final String EVT_11854 = "11854";


    /**
     * 房源列表Banner展示
     */
    private static final String EVT_13750 = "13750";

    /**
     * 房源列表Banner点击
     */
    private static final String EVT_13755 = "13755";

    /**
     * 查看真实电话
     */
    public static final String EVT_17661 = "17661";

    /**
     * 分享电话到微信私聊
     */
    public static final String EVT_17663 = "17663";

    /**
     * 分享电话到微信群
     */
    public static final String EVT_17664 = "17664";

    /**
     * 分享电话到朋友圈
     */
    public static final String EVT_17666 = "17666";

    /**
     * 添加微信企业好友
     */
    public static final String EVT_17667 = "17667";

    /**
     * 查看微信企业好友
     */
    public static final String EVT_17668 = "17668";

    /**
     * 房源信息分享到微信私聊
     */
    public static final String EVT_17669 = "17669";

    /**
     * 房源信息分享到微信群聊
     */
    public static final String EVT_17670 = "17670";

    /**
     * 房源信息分享到朋友圈
     */
    public static final String EVT_17671 = "17671";

    /**
     * 核验列表卡片点击：验-有房源，买-有意向
     */
    public static final String EVT_17672 = "17672";

    /**
     * 核验列表卡片堪-可入住；买-成交
     */
    public static final String EVT_17673 = "17673";

    /**
     * 录入房源:点击核验人
     */
    public static final String EVT_17674 = "17674";

    /**
     * 无房源推荐列表推荐item点击
     */
    private static final String EVT_17822 = "17822";

    /**
     * 低关注推荐列表推荐item点击
     */
    private static final String EVT_17829 = "17829";

    /**
     * 房源详情推荐item点击
     */
    private static final String EVT_17832 = "17832";

    /**
     * 无房源推荐列表推荐item展示
     */
    private static final String EVT_18392 = "18392";

    /**
     * 低关注推荐列表推荐详情页页item展示
     */
    private static final String EVT_18394 = "18394";

    /**
     * 房源详情推荐item展示
     */
    private static final String EVT_18395 = "18395";

    /**
     * 房源详情更多房源拼图点击
     */
    public static final String EVT_18456 = "18456";

    /**
     * 更多筛选页的更多房源入口拼图点击
     */
    private static final String EVT_18812 = "18812";


    /**
     * VR页面图片点击Vr房源
     */
    private static final String EVT_19351 = "19351";
    /**
     * 检测楼层入口点击
     */
    private static final String EVT_20497 = "20497";
    /**
     * 收钥匙提交按钮点击
     */
    private static final String EVT_20603 = "20603";
    /**
     * 还钥匙提交按钮点击
     */
    private static final String EVT_20604 = "20604";
    /**
     * 房本照片拼图
     */
    public static final String EVT_20662 = "20662";
    /**
     * 房牛报告弹框：个人核验
     */
    public static final String EVT_20843 = "20843";
    /**
     * 房牛报告弹框：委托核验
     */
    public static final String EVT_20844 = "20844";
    /**
     * 房牛报告弹框：申请授权核验
     */
    public static final String EVT_20845 = "20845";
    /**
     * 房牛报告弹框：取消
     */
    public static final String EVT_20846 = "20846";
    /**
     * 房源签约时房牛入口点击
     */
    public static final String EVT_20848 = "20848";
    /**
     * 经核为您服务页：房源资料按钮点击
     */
    public static final String EVT_20859 = "20859";
    /**
     * 查看角色信息按钮点击
     */
    public static final String EVT_20861 = "20861";
    /**
     * 查看更多问答按钮点击
     */
    public static final String EVT_20862 = "20862";
    /**
     * 房牛报告弹框：反馈问题
     */
    public static final String EVT_20865 = "20865";
    /**
     * 房牛报告弹框：已完成授权
     */
    public static final String EVT_20866 = "20866";
    /**
     * 房牛报告弹框展示
     */
    private static final String EVT_20867 = "20867";
    /**
     * 房源详情：编辑页签约时房牛入口
     */
    public static final String EVT_21523 = "21523";
    /**
     * 录房验收：点击房牛
     */
    public static final String EVT_21540 = "21540";
    /**
     * 房本照片：房牛组件
     */
    public static final String EVT_21542 = "21542";
    /**
     * 房牛签约后房源编辑提交
     */
    public static final String EVT_21552 = "21552";
    /**
     * 新编辑页：房牛图标点击
     */
    public static final String EVT_21567 = "21567";

    /**
     * 智能锁密码设置介绍点击
     */
    private static final String EVT_21583 = "21583";
    /**
     * 智能锁取消密码点击
     */
    public static final String EVT_21584 = "21584";
    /**
     * 智能锁修改密码
     */
    public static final String EVT_21585 = "21585";
    /**
     * 智能锁密码点击
     */
    private static final String EVT_21586 = "21586";
    /**
     * 智能锁设置引导页点击
     */
    private static final String EVT_21587 = "21587";
    /**
     * 编辑房源升级看房失败复活点击
     */
    public static final String EVT_21609 = "21609";
    /**
     * 新增钥匙
     */
    public static final String EVT_21978 = "21978";
    /**
     * 修改钥匙
     */
    public static final String EVT_21980 = "21980";
    /**
     * 修改钥匙保存
     */
    public static final String EVT_21981 = "21981";

    /**
     * 成交引导页拼图详情-帮我联系点击
     */
    private static final String EVT_22262 = "22262";
    /**
     * 任务房源详情 赶紧去成交
     */
    public static final String EVT_22782 = "22782";

    /**
     * VR分享点击
     */
    private static final String EVT_23035 = "23035";
    /**
     * 任务广场详情查看地址
     */
    public static final String EVT_23441 = "23441";
    /**
     * 编辑房源：未完成提交已完成点击事件
     */
    public static final String EVT_23816 = "23816";
    /**
     * 编辑房源：已完成提交已完成点击事件
     */
    public static final String EVT_23817 = "23817";
    /**
     * 编辑房源引导抽屉：发送给业主到底一点击分享图标
     */
    private static final String EVT_23818 = "23818";
    /**
     * 房源行情列表页停留1分钟事件
     */
    public static final String EVT_23820 = "23820";
    /**
     * 首页回访任务：添加房源到分享列表
     */
    public static final String EVT_24576 = "24576";
    /**
     * 编辑页录房延迟弹窗：暂不增加点击事件
     */
    public static final String EVT_24577 = "24577";
    /**
     * 房源列表更多筛选页：切换关注类型展示/隐藏
     */
    private static final String EVT_24703 = "24703";
    /**
     * 快速看房点击
     */
    private static final String EVT_25150 = "25150";
    /**
     * 快捷标签点击
     */
    private static final String EVT_25608 = "25608";
    /**
     * Vr图标点击
     */
    private static final String EVT_26101 = "26101";
    /**
     * 快速看房快速查看弹窗展示
     */
    private static final String EVT_26436 = "26436";
    /**
     * 图片列表页，Vr标签点击
     */
    public static final String EVT_26394 = "26394";
    /**
     * 设备开锁成功
     */
    public static final String EVT_26397 = "26397";
    /**
     * 设备开锁失败
     */
    public static final String EVT_26399 = "26399";
    /**
     * 智能锁问题反馈提交
     */
    public static final String EVT_26409 = "26409";
    /**
     * 看房页长按添加分享
     */
    private static final String EVT_26684 = "26684";
    /**
     * 图片详情页，房源拼图展示
     */
    private static final String EVT_26847 = "26847";
    /**
     * 图片详情页，拼图图片click
     */
    private static final String EVT_26848 = "26848";
    /**
     * 发布成功分享房源
     */
    public static final String EVT_27279 = "27279";
    /**
     * 客需展示
     */
    private static final String EVT_27958 = "27958";
    /**
     * 客需推荐点击
     */
    private static final String EVT_27959 = "27959";
    /**
     * 客需不推荐点击
     */
    private static final String EVT_27961 = "27961";
    /**
     * 客需主推点击
     */
    private static final String EVT_27962 = "27962";
    /**
     * 智能锁操作失败日志
     */
    private static final String EVT_28407 = "28407";
    /**
     * 小程序快速获取房源点击
     */
    private static final String EVT_28476 = "28476";
    /**
     * 小程序分享房源点击
     */
    private static final String EVT_28478 = "28478";
    /**
     * 切换跟进类型点击
     */
    private static final String EVT_29177 = "29177";
    /**
     * 房迹列表页直播看房点击分享与分享弹窗曝光量
     */
    private static final String EVT_29362 = "29362";
    /**
     * Id posted by postHouseShowLookClick, with null as the parameter map.
     */
    private static final String EVT_29685 = "29685";
    /**
     * Id posted by postHouseVrShowLookClick, with null as the parameter map. It pairs with the id
     * above.
     */
    private static final String EVT_29686 = "29686";

    /**
     * 房源详情业主电话点击
     */
    private static final String EVT_31993 = "31993";

    /**
     * 房源列表提交线上签约
     */
    private static final String EVT_32556 = "32556";

    /**
     * 关注房源联系客户点击
     */
    private static final String EVT_32015 = "32015";

    /**
     * 联系客户查询
     */
    private static final String EVT_32016 = "32016";

    /**
     * 房源筛选项条件点击上报
     */
    public static void postSelectionEvent(String type, String page, String actionName, int delType) {
        Map<String, Object> map = new HashMap<>();
        // The id is chosen from the filter type before the map is used. The map itself gets the
        // same three keys whatever the type is.
        String evtId;
        // The vertical filter and the search tab both map to the general more-filter event. The
        // comparisons put the literal first, so a null type falls through to the last branch
        // instead of throwing.
        if ("vertical".equals(type) || "searchTab".equals(type)) {
            evtId = EVENT_11558;
        } else if ("price".equals(type)) {
            evtId = EVENT_11559;
        } else if ("room".equals(type)) {
            evtId = EVENT_11560;
        } else {
            // Any other type, null included, leaves the id empty. The parameters are still built
            // and posted under that empty id.
            evtId = "";
        }
        map.put("source_type", page);
        map.put("action_name", actionName);
        // The int is turned into its decimal text and then parsed again. For example, 1 becomes
        // "1" and reports "sale", 2 reports "rent", and 0 or any other number reports an empty
        // biz_type.
        map.put("biz_type", getDelTypeName("" + delType));
        DigStatisticsManager.post(evtId, "AppClick", map);
    }

    /**
     * 房源列表页房源跳转
     */
    public static void postEnterHouseDetailEvent(String key, boolean isSaleHouse, String quickTag) {
        // Page and action text are fixed, so this event describes a tap on a house in the list
        // page. Only the house code, the sale/rent flag and the optional tag change from call to
        // call.
        HashMap<String, Object> map = new HashMap<>();
        map.put("house_code", key);
        map.put("source_type", "app房源列表页");
        map.put("action_name", "点击列表页房源跳转");
        // The value comes from a boolean rather than from getDelTypeName, so it can never be
        // empty: false reports "rent".
        map.put("biz_type", isSaleHouse ? "sale" : "rent");
        // The quickTag key is added only when a tag is given. With null or "" it is left out, and
        // the posted map then has four entries instead of five.
        if (!TextUtils.isEmpty(quickTag)) {
            map.put("quickTag", quickTag);
        }
        DigStatisticsManager.post(EVENT_11565, "AppClick", map);
    }

    /**
     * 搜索引导交易单
     */
    public static void postSearchOrderEvent(String actionName, boolean isSaleHouse) {
        HashMap<String, Object> map = new HashMap<>();
        // actionName is passed through as given, null included, and is the only value that tells
        // one search-guide action from another.
        map.put("action_name", actionName);
        map.put("biz_type", isSaleHouse ? "sale" : "rent");
        DigStatisticsManager.post(EVENT_11566, "AppClick", map);
    }

    /**
     * 旧动态转委托点击
     */
    public static void postHouseDelegationEvent(String houseCode, String delType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("house_code", houseCode);
        // Here delType is already text, so it goes straight to getDelTypeName. A value such as "x"
        // gives an empty biz_type and does not throw.
        map.put("biz_type", getDelTypeName(delType));
        DigStatisticsManager.post(EVENT_11567, "AppClick", map);
    }

    /**
     * 获取房源类型
     *
     * @param delType 房源的delType
     * @return 房源类型
     */
    public static String getDelTypeName(String delType) {
        // Integer.valueOf throws NumberFormatException for null, empty or non-numeric text, and
        // the catch below absorbs it. "01" parses to 1 and returns "sale", while " 1" with a
        // leading space fails and falls through to "".
        try {
            if (Integer.valueOf(delType) == 1) {
                return "sale";
            } else if (Integer.valueOf(delType) == 2) {
                return "rent";
            }
        } catch (Exception e) {
            // The failure is only printed. Callers never get the exception; they get the empty
            // string returned below.
            e.printStackTrace();
        }
        // Reached for any number other than 1 or 2, such as 3 or -1, and for every parse failure.
        // Every caller that puts this into biz_type therefore sends "" in those cases rather than
        // null.
        return "";
    }

    /**
     * 新建房源分享点击
     */
    public static void postSourceHouseShareEvent(boolean saleHouse) {
        // Only biz_type is sent. There is no house code, so this event counts new-house shares by
        // sale or rent alone.
        HashMap<String, Object> map = new HashMap<>();
        map.put("biz_type", saleHouse ? "sale" : "rent");
        DigStatisticsManager.post(EVENT_11568, "AppClick", map);
    }

    /**
     * 经纪人看房页：更多按钮点击事件上报（点击进去的）
     */
    public static void postHouseDetailMoreInfoEvent(String houseCode, String delType) {
        // Only this wrapper gives an action name. The house code moves to third place because
        // postHouseDetailEvent takes delType before houseCode.
        postHouseDetailEvent(EVENT_11569, delType, houseCode, null, "更多");
    }

    /**
     * 经纪人看房页：更多按钮点击事件上报
     */
    public static void postHouseDetailMoreClickEvent(String houseCode, String delType) {
        // source_type and action_name are passed as null. HashMap keeps a key with a null value,
        // so the posted map still has four keys, two of them null.
        postHouseDetailEvent(EVENT_11572, delType, houseCode, null, null);
    }

    /**
     * 经纪人看房页：更多->发起跟进按钮点击事件上报
     */
    public static void postHouseDetailFollowUpEvent(String houseCode, String delType) {
        // Same shape as the more-button click above; only the event id differs. This is the only
        // path that posts that private follow-up id.
        postHouseDetailEvent(EVENT_11573, delType, houseCode, null, null);
    }

    /**
     * 经纪人看房页-联系业主：点击呼出按钮点击事件上报+客户详情
     */
    public static void postHouseDetailContactEvent(String houseCode, String delType) {
        // The fixed source and action text mark the call-out button on the detail page's
        // contact-owner panel.
        postHouseDetailEvent(EVENT_11609, delType, houseCode, "app房源详情页", "点击呼出");
    }

    /**
     * Shared entry point for detail-page events. It converts the numeric delType text to "sale",
     * "rent" or "" and forwards everything else unchanged. Because the caller picks the event id,
     * any public constant can be reused here. For example, ("11848", "2", code, src, act) posts
     * biz_type "rent".
     */
    public static void postHouseDetailEvent(String evt, String delType, String houseCode, String sourceType, String actionName) {
        postEvent(evt, getDelTypeName(delType), houseCode, sourceType, actionName);
    }

    /**
     * The delType received here is already the converted name, not the number. This method is
     * private and its only caller is postHouseDetailEvent, so the value is always "sale", "rent"
     * or "".
     */
    private static void postEvent(String evt, String delType, String houseCode, String sourceType, String actionName) {
        HashMap<String, Object> map = new HashMap<>();
        // All four keys are put even when their values are null, so the posted map always has
        // exactly four entries, whichever detail event is sent.
        map.put("house_code", houseCode);
        map.put("source_type", sourceType);
        map.put("action_name", actionName);
        map.put("biz_type", delType);
        DigStatisticsManager.post(evt, "AppClick", map);
    }

    /**
     * app-房源：点击录入房源事件上报
     */
    public static void postAddSourceHouseEvent(int delType) {
        // delType arrives as an int and is turned into text before conversion, as in
        // postSelectionEvent. For example, 2 posts "rent" and 5 posts "".
        HashMap<String, Object> map = new HashMap<>();
        map.put("source_type", "app-房源");
        map.put("action_name", "点击录入房源");
        map.put("biz_type", getDelTypeName("" + delType));
        DigStatisticsManager.post(EVENT_11607, "AppClick", map);
    }

    /**
     * 房源详情 联系业主 微信和电话并排
     */
    public static void postSeeTelPhoneEvent(String delType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("biz_type", getDelTypeName(delType));
        // This one is posted as a module exposure, not a click. Its id is written inline instead
        // of coming from a constant, and it carries only biz_type.
        DigStatisticsManager.post("10599", "AppModuleExpo", map);
    }

    /**
     * 经纪人看房页-联系业主：点击查看电话
     */
    public static void postSeeTelphone(String houseCode, String delType) {
        // The source text names the contact-owner panel. The real-number view further down posts a
        // different id with a similar source.
        postHouseDetailEvent(EVENT_11848, delType, houseCode, "app房源详情页-联系业主", "查看电话");
    }

    public static void postSeeAddressEvent(String delType, String houseCode) {
        // The id is written inline. The source text places this action in the detail page's more
        // menu, and the action text names the property address.
        postHouseDetailEvent("11849", delType, houseCode, "app房源详情页-点击更多", "查看物业地址");
    }

    public static void postSeeCertificateEvent(String delType, String houseCode, String quanName) {
        // The action text is built by concatenation, so a null quanName gives "查看null" instead of
        // failing. Each certificate name therefore shows up as its own action under one event id.
        postHouseDetailEvent(EVENT_11850, delType, houseCode, "app房源详情页-证件信息", "查看" + quanName);
    }

    /**
     * 搜索
     */
    public static void postSearchEvent(String delType, String searchCondition) {
        // searchCondition is reported exactly as given. biz_type is derived from the delType text
        // through getDelTypeName, so a bad value sends "".
        HashMap<String, Object> map = new HashMap<>();
        map.put("source_type", "App房源模块-房源搜索页");
        map.put("action_name", "房源信息搜索");
        map.put("search_condition", searchCondition);
        map.put("biz_type", getDelTypeName(delType));
        DigStatisticsManager.post(EVT_11854, "AppClick", map);
    }

    /**
     * 房源分享
     */
    public static void postShareHouse() {
        // Delegates with null, which the overload treats like an empty map, so only source_type is
        // sent.
        postShareHouse(null);
    }

    public static void postShareHouse(Map<String, String> params) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("source_type", "分享");
        // The caller's entries are copied after source_type is set. A params entry keyed
        // "source_type" therefore replaces the default "分享", and null or empty params add nothing.
        if (params != null && params.size() > 0) {
            map.putAll(params);
        }
        DigStatisticsManager.post(EVENT_11856, "AppClick", map);

    }

    public static void postCareEvent(String delType, String houseCode) {
        // Follow and unfollow share the source text and go through postHouseDetailEvent. They
        // differ only in event id and action name, so the delType conversion rules apply to both.
        postHouseDetailEvent(EVENT_11857, delType, houseCode, "App房源详情页", "关注");
    }

    public static void postUnCareEvent(String delType, String houseCode) {
        postHouseDetailEvent(EVENT_11858, delType, houseCode, "App房源详情页", "取消关注");

    }

    public static void postSeeRealNumber(String delType, String houseCode) {
        // The source text is the same contact-owner panel as the phone view above. It is posted
        // under its own private id, with a different action text.
        postHouseDetailEvent(EVT_11859, delType, houseCode, "App房源详情页-联系业主", "查看真实电话");
    }

    /**
     * 房源详情推荐item点击
     */
    public static void postDetailRecommendHouseClick(String housedelId, String fbExpoId, int clickPosition) {
        // The three recommend-click wrappers differ only in the event id they pass. The caller
        // supplies the item's exposure id and the tapped position.
        postRecommendHouseClick(EVT_17832, housedelId, fbExpoId, clickPosition);

    }

    /**
     * 低关注推荐列表推荐item点击
     */
    public static void postLittleHouseRecommendHouseClick(String housedelId, String fbExpoId, int clickPosition) {
        postRecommendHouseClick(EVT_17829, housedelId, fbExpoId, clickPosition);

    }

    /**
     * 无房源推荐列表推荐item点击
     */
    public static void postNoHouseRecommendHouseClick(String housedelId, String fbExpoId, int clickPosition) {
        postRecommendHouseClick(EVT_17822, housedelId, fbExpoId, clickPosition);

    }

    /**
     * 推荐item点击
     */
    public static void postRecommendHouseClick(String evt, String housedelId, String fbExpoId, int clickPosition) {
        // Posted as "RecoClick". Unlike the exposure event further down, this one includes the
        // housedel_id of the tapped item.
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", housedelId);
        map.put("fb_expo_id", fbExpoId);
        // The int position is autoboxed into an Integer, so it goes into the map as a number, not
        // text. For example, a tap on the third item with zero-based positions would send 2.
        map.put("click_position", clickPosition);
        DigStatisticsManager.post(evt, "RecoClick", map);
    }

    /**
     * 房源详情推荐item展示
     */
    public static void postDetailRecommendHouseExpo(String fbExpoId, int clickPosition) {
        // The parameter is named clickPosition but is used for an exposure. It is forwarded
        // unchanged under the same click_position key the click events use.
        postRecommendHouseExpo(EVT_18395, fbExpoId, clickPosition);
    }

    /**
     * 低关注推荐列表推荐详情页推荐item展示
     */
    public static void postLittleHouseRecommendHouseExpo(String fbExpoId, int clickPosition) {
        // Same as the detail exposure above, with the low-attention list's id.
        postRecommendHouseExpo(EVT_18394, fbExpoId, clickPosition);

    }

    /**
     * 无房源推荐列表推荐item展示
     */
    public static void postNoHouseRecommendHouseExpo(String fbExpoId, int clickPosition) {
        // Same again, with the no-house list's id. The three exposure wrappers carry no house id.
        postRecommendHouseExpo(EVT_18392, fbExpoId, clickPosition);

    }

    /**
     * 无房源推荐列表推荐详情item展示
     * 低关注推荐列表推荐详情页推荐item展示
     * 房源详情推荐item展示
     */
    public static void postRecommendHouseExpo(String evt, String fbExpoId, int clickPosition) {
        // No house id is sent. The item is identified only by fb_expo_id and its position.
        HashMap<String, Object> map = new HashMap<>();
        map.put("fb_expo_id", fbExpoId);
        map.put("click_position", clickPosition);
        // "RecoItemEXP" is the event type shared by all three exposure wrappers, as "RecoClick" is
        // for the clicks.
        DigStatisticsManager.post(evt, "RecoItemEXP", map);
    }

    /**
     * 核验结果点击
     */
    public static void postVerifyListCard(int type, String housedelId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", housedelId);
        // type 1 and type 2 pick the two verification-card events. Any other value builds the map
        // but posts nothing, so an unknown card type leaves no record.
        if (type == 1) {
            DigStatisticsManager.post(EVT_17672, "AppClick", map);
        } else if (type == 2) {
            DigStatisticsManager.post(EVT_17673, "AppClick", map);
        }
    }

    /**
     * 更多房源入口拼图点击
     */
    public static void postMoreHousePuzzleClick(String housedelId) {
        Map<String, Object> map = new HashMap<>();
        // Only the house's delegation id is sent, under the housedel_id key used by most events
        // below.
        map.put("housedel_id", housedelId);
        DigStatisticsManager.post(EVT_18812, "AppClick", map);
    }

    /**
     * VR页面图片点击Vr房源
     */
    public static void postImagePuzzleClick(String houseCode) {
        Map<String, Object> map = new HashMap<>();
        // This event is keyed by house_code, not housedel_id, so it joins with the list and detail
        // events that also send house_code.
        map.put("house_code", houseCode);
        DigStatisticsManager.post(EVT_19351, "AppClick", map);
    }

    /**
     * 图片详情页，拼图图片click
     */
    public static void postImageDetailPuzzleClick(String houseCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("house_code", houseCode);
        // HouseUtil.getUserId() is read when the event fires, so the reported agent is whoever is
        // signed in at that moment.
        map.put("agent_ucid", HouseUtil.getUserId());
        DigStatisticsManager.post(EVT_26848, "AppClick", map);
    }

    /**
     * 图片详情页，房源拼图展示
     */
    public static void postImageDetailPuzzleExpose(String houseCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("house_code", houseCode);
        map.put("agent_ucid", HouseUtil.getUserId());
        // Same parameters as the puzzle click above; only the id and the exposure event type
        // differ.
        DigStatisticsManager.post(EVT_26847, "AppElementExpo", map);
    }

    /**
     * The caller chooses the event id and only housedel_id is attached. Any of the public ids can
     * be sent through here as a click.
     */
    public static void postSaleReportItemClick(String eventId, String housedelId) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", housedelId);
        DigStatisticsManager.post(eventId, "AppClick", map);
    }

    /**
     * 收钥匙提交按钮点击
     */
    public static void postUploadKeyBtnClick(String houseDelId) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseDelId);
        // The receive-key and return-key submit events have the same shape. Only their ids tell
        // them apart.
        DigStatisticsManager.post(EVT_20603, "AppClick", map);
    }

    /**
     * 还钥匙提交按钮点击
     */
    public static void postReturnKeyBtnClick(String houseDelId) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseDelId);
        DigStatisticsManager.post(EVT_20604, "AppClick", map);
    }

    /**
     * 检测楼层入口点击
     */
    public static void postCheckFloorClick(String houseDelId, String bizType) {
        // Only the exact text "1" counts as sale. null, "2" and even "01" all report "rent".
        // getDelTypeName instead gives "" for null and "sale" for "01".
        String delType = TextUtils.equals(bizType, String.valueOf(1)) ?
                "sale" : "rent";
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseDelId);
        map.put("biz_type", delType);
        DigStatisticsManager.post(EVT_20497, "AppClick", map);
    }

    /**
     * 房牛窗口展示
     */
    public static void postShowSurveyDialog(String houseDelId, String delType) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseDelId);
        // The raw delType text is sent under del_type without being converted, so these
        // report-dialog events carry the number and not "sale" or "rent".
        map.put("del_type", delType);
        DigStatisticsManager.post(EVT_20867, "AppElementExpo", map);
    }

    /**
     * 房牛类型点击
     */
    public static void postSurveyClick(String eventId, String houseDelId, String delType) {
        // The event id is also written to the debug log before posting, which shows which
        // report-dialog choice was taken.
        LogUtil.d("HouseDigStaticsManager", eventId);
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseDelId);
        map.put("del_type", delType);
        DigStatisticsManager.post(eventId, "AppClick", map);
    }

    /**
     * 房牛报告弹框：查看更多问答
     */
    public static void postSeeMoreQuestionClick(String delType) {
        // Both report-dialog wrappers pass their own id to the shared helper, which adds the
        // current city.
        postCredentialClick(EVT_20862, delType);
    }

    /**
     * 房牛报告弹框：查看角色信息
     */
    public static void postSeeRoleInfoClick(String delType) {
        postCredentialClick(EVT_20861, delType);
    }

    private static void postCredentialClick(String eventId, String delType) {
        // The city comes from the stored config. When none is saved, the city name is sent as ""
        // instead of null.
        CityCodeVo cityVo = ConfigSpUtils.getCityCodeVo();
        String cityName = cityVo != null ? cityVo.name : "";
        Map<String, Object> map = new HashMap<>();
        // del_type is again the caller's raw text, matching the other report-dialog events above.
        map.put("del_type", delType);
        map.put("city_name", cityName);
        DigStatisticsManager.post(eventId, "AppClick", map);
    }

    /**
     * 成交引导页拼图房源点击
     */
    public static void postTaskPropertyDetailClick(String eventId, String taskType) {
        // taskType is kept in camel case as the parameter key, unlike the snake-case keys used
        // elsewhere. The caller chooses the event id.
        Map<String, Object> map = new HashMap<>();
        map.put("taskType", taskType);
        DigStatisticsManager.post(eventId, "AppClick", map);
    }

    /**
     * 成交引导页弹框按钮
     */
    public static void postPoolInfoClick(String eventId, String detail) {
        Map<String, Object> map = new HashMap<>();
        // Only the detail text travels with the caller's event id, which lets one method serve
        // every button on the guide dialog.
        map.put("detail", detail);
        DigStatisticsManager.post(eventId, "AppClick", map);
    }

    /**
     * 成交引导页拼图入口点击
     */
    public static void postPoolClickEvent(String eventId, String actionName, String detail) {
        Map<String, Object> map = new HashMap<>();
        // Same as the dialog button above, plus an action_name, so entries on the same page share
        // the detail key.
        map.put("detail", detail);
        map.put("action_name", actionName);
        DigStatisticsManager.post(eventId, "AppClick", map);
    }

    /**
     * 成交引导页拼图详情-帮我联系
     */
    public static void postPoolContactClick(String actionName, String detail, String pageUiCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("detail", detail);
        map.put("action_name", actionName);
        // page_uicode is added on top of detail and action_name. The event id is fixed to the
        // private help-me-contact constant.
        map.put("page_uicode", pageUiCode);
        DigStatisticsManager.post(EVT_22262, "AppClick", map);
    }

    /**
     * 智能锁设置引导页点击
     */
    public static void postSmartLockSettingIntroClick(String houseDelId) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseDelId);
        // Only housedel_id is sent, under the private intro-page id.
        DigStatisticsManager.post(EVT_21587, "AppClick", map);
    }

    /**
     * 智能锁问题反馈时提交按钮点击
     */
    public static void postSmartLockProblemFeedbackClick(String deviceId, int status, String agentUcid) {
        Map<String, Object> map = new HashMap<>();
        // The device id is sent under znms_id, the key the other smart-lock events below also use.
        map.put("znms_id", deviceId);
        // The int status goes out under the key "menu", autoboxed as a number.
        map.put("menu", status);
        map.put("page_agent_ucid", agentUcid);
        // This overload adds the extra string "IOT/LockDetail/Open", the same one the lock result
        // events below pass.
        DigStatisticsManager.post(EVT_26409, "AppClick", map, "IOT/LockDetail/Open");
    }

    /**
     * 智能锁密码设置介绍点击
     */
    public static void postSmartLockClick(String houseDelId) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseDelId);
        // Same shape as the intro-page click above. It uses the password-introduction id, which
        // only this method posts.
        DigStatisticsManager.post(EVT_21583, "AppClick", map);
    }

    /**
     * VR分享点击
     */
    public static void postVrVideoShareClick(String houseDelId) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseDelId);
        // The VR share click sends only the house delegation id.
        DigStatisticsManager.post(EVT_23035, "AppClick", map);
    }

    /**
     * 任务广场详情查看地址
     */
    public static void postShareSignToUser(String housedelId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", housedelId);
        // Only housedel_id is sent, under the task-square address id.
        DigStatisticsManager.post(EVT_23441, "AppClick", map);
    }

    /**
     * 编辑房源引导抽屉：发送给业主到底一点击分享图标
     */
    public static void postAddQuantityShareList(String houseDelId) {
        // Delegates with null params, so only housedel_id is sent.
        postAddQuantityShareList(houseDelId, null);
    }

    public static void postAddQuantityShareList(String houseDelId, Map<String, String> params) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseDelId);
        // Merging after housedel_id lets a params entry with that key replace the argument. null
        // or empty params leave the single key alone.
        if (params != null && params.size() > 0) {
            map.putAll(params);
        }
        DigStatisticsManager.post(EVT_23818, "AppClick", map);
    }

    /**
     * 快速看房快速查看弹窗展示
     */
    public static void postQuickLookExpose(String houseDelId) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseDelId);
        // The quick-look dialog id is posted with housedel_id as its only parameter.
        DigStatisticsManager.post(EVT_26436, "AppClick", map);
    }

    public static void postQuickLookClick(String housedelId) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", housedelId);
        // The quick-look entry click has the same single key as the dialog event above, under its
        // own id.
        DigStatisticsManager.post(EVT_25150, "AppClick", map);
    }

    /**
     * 图片列表页，Vr标签点击
     */
    public static void postVrIconClick(String housedelId, String houseCode) {
        Map<String, Object> map = new HashMap<>();
        // Both the delegation id and a second house identifier go out. The second one is stored
        // under the key "schema".
        map.put("housedel_id", housedelId);
        map.put("schema", houseCode);
        DigStatisticsManager.post(EVT_26101, "AppClick", map);
    }

    public static void postQuickTagsClick(String fastLabel) {
        Map<String, Object> map = new HashMap<>();
        // The tapped quick label is the only parameter, sent as given under its own key.
        map.put("kuaijiebiaoqian", fastLabel);
        DigStatisticsManager.post(EVT_25608, "AppClick", map);
    }

    public static void postLongClickAddShareClick() {
        // Passes null as the parameter map rather than an empty one. The long-press share event
        // carries nothing besides its id.
        DigStatisticsManager.post(EVT_26684, "AppClick", null);
    }

    public static void postSmartLockResult(String deviceId, int status, int resultCode, String resultMsg) {
        Map<String, Object> map = new HashMap<>();
        map.put("znms_id", deviceId);
        map.put("znms_status", status);
        map.put("znms_op_result", resultCode);
        map.put("znms_reason", resultMsg);
        // status decides the event: 1 reports an unlock success, 2 an unlock failure, and any
        // other value builds the map but posts nothing. For example, (dev, 2, 500, "timeout")
        // posts the failure event with znms_op_result 500 and znms_reason "timeout".
        if (status == 1) {
            DigStatisticsManager.post(EVT_26397, "AppClick", map, "IOT/LockDetail/Open");
        } else if (status == 2) {
            DigStatisticsManager.post(EVT_26399, "AppClick", map, "IOT/LockDetail/Open");
        }
    }

    /**
     * 智能锁操作失败日志
     */
    public static void postSmartLockErrorInfo(String deviceId, boolean isOpen, int errorCode, String errorMsg) {
        Map<String, Object> map = new HashMap<>();
        map.put("error_evt", "operate");
        // Open and close failures share one event and are told apart only by error_evt_2.
        map.put("error_evt_2", isOpen ? "open" : "close");
        map.put("error_source", "operate");
        // Code and message are joined with one space. For example, 500 and "timeout" give "500
        // timeout", and a null message gives "500 null".
        map.put("error_msg", errorCode + " " + errorMsg);
        map.put("znms_id", deviceId);
        // This uses a different post overload: the map moves to last place, and the second and
        // third arguments are "" and "a_app_iot" instead of an event type.
        DigStatisticsManager.post(EVT_28407, "", "a_app_iot", map);
    }

    /**
     * 客需展示
     */
    public static void postTenantExpose() {
        // Posted as a module exposure with null for the map. No house or user id goes with it.
        DigStatisticsManager.post(EVT_27958, "AppModuleExpo", null);
    }

    /**
     * 客需推荐按钮点击
     *
     * @param isRecommend true-推荐，false-不推荐
     */
    public static void postTenantDemandRecommend(boolean isRecommend) {
        // The flag picks between two separate ids rather than being sent as a parameter, so
        // recommend and not-recommend are counted as different events.
        if (isRecommend) {
            DigStatisticsManager.post(EVT_27959, "AppClick", null);
        } else {
            DigStatisticsManager.post(EVT_27961, "AppClick", null);
        }
    }

    /**
     * 客需页推荐按钮点击
     */
    public static void postTenantDemandPageRecommend() {
        // The main-recommend button has its own id, apart from the two choices above.
        DigStatisticsManager.post(EVT_27962, "AppClick", null);
    }

    /**
     * 新建小程序分享房源
     */
    public static void postHouseKeepToolsShareClick() {
        // The mini-program tools post bare ids with a null map.
        DigStatisticsManager.post(EVT_28478, "AppClick", null);
    }

    /**
     * 新建小程序快速获取房源
     */
    public static void postHouseKeepToolsGetMiniClick() {
        DigStatisticsManager.post(EVT_28476, "AppClick", null);
    }

    /**
     * 房迹列表页直播看房点击分享与分享弹窗曝光量
     */
    public static void postHouseLiveShareClick() {
        // A single id counts both the share tap and the share dialog exposure, with no parameters
        // to tell them apart.
        DigStatisticsManager.post(EVT_29362, "AppClick", null);
    }

    public static void postHouseShowLookClick() {
        // Same shape as the VR variant below, with its own id.
        DigStatisticsManager.post(EVT_29685, "AppClick", null);
    }

    public static void postHouseVrShowLookClick() {
        DigStatisticsManager.post(EVT_29686, "AppClick", null);
    }

    public static void postHouseChangeFollowTypeClick() {
        // Switching the follow-up type is recorded without saying which type was picked.
        DigStatisticsManager.post(EVT_29177, "AppClick", null);
    }

    public static void postHouseMoreFilterShowMoreClick(String actionName) {
        Map<String, Object> map = new HashMap<>();
        // The action name is expected to say whether the follow type is being shown or hidden,
        // since no other value goes with it.
        map.put("action_name", actionName);
        DigStatisticsManager.post(EVT_24703, "AppClick", map);
    }

    public static void postHouseCallClick(String agentUcid, String pageAgentUcid, String housedelId, String houseRoleType) {
        Map<String, Object> map = new HashMap<>();
        // Both the acting agent and the page's agent are sent, along with the house and the role
        // type, all passed through unchanged.
        map.put("agent_ucid", agentUcid);
        map.put("page_agent_ucid", pageAgentUcid);
        map.put("housedel_id", housedelId);
        map.put("house_role_type", houseRoleType);
        DigStatisticsManager.post(EVT_31993, "AppClick", map);
    }

    public static void postOnlineSignClick(String ucid) {
        Map<String, Object> map = new HashMap<>();
        // Only the user id goes with the online-signing submission; no house id is attached.
        map.put("ucid", ucid);
        DigStatisticsManager.post(EVT_32556, "AppClick", map);
    }

    /**
     * 联系客户查询
     *
     * @param actionName 交易单，检索
     */
    public static void postHouseFocusFilter(String actionName) {
        Map<String, Object> map = new HashMap<>();
        // Per the javadoc, actionName says whether the search was by deal order or by search. It
        // is sent unchanged under the private query id.
        map.put("action_name", actionName);
        DigStatisticsManager.post(EVT_32016, "AppClick", map);
    }

    /**
     * 关注房源联系客户点击
     *
     * @param houseDelId 房源delId
     */
    public static void postHouseFocusLinkCustomer(String houseDelId) {
        Map<String, Object> map = new HashMap<>();
        // The contact-customer tap from a followed house is keyed by housedel_id alone.
        map.put("housedel_id", houseDelId);
        DigStatisticsManager.post(EVT_32015, "AppClick", map);
    }

    /**
     * 房源列表Banner展示
     */
    public static void postHouseListBannerExpose(String ePlan) {
        Map<String, Object> map = new HashMap<>();
        // The exposure and the click of the same banner share the e_plan key. The click is posted
        // with the "AppElementClick" type.
        map.put("e_plan", ePlan);
        DigStatisticsManager.post(EVT_13750, "AppElementExpo", map);
    }

    /**
     * 房源列表Banner点击
     */
    public static void postHouseListBannerClick(String ePlan) {
        Map<String, Object> map = new HashMap<>();
        map.put("e_plan", ePlan);
        DigStatisticsManager.post(EVT_13755, "AppElementClick", map);
    }

    /**
     * 以 key 对应的值作为事件 id，把整个 map 作为参数上报点击事件
     *
     * @param infoBeanHashMap 打点参数
     * @param key             事件 id 所在的键
     */
    public static void postDigMapInfo(Map<String, ?> infoBeanHashMap, String key) {
        // Returns quietly when the map is null, lacks the key, or maps the key to null, so a
        // missing id never reaches the post call.
        if (infoBeanHashMap == null || !infoBeanHashMap.containsKey(key) || infoBeanHashMap.get(key) == null) {
            return;
        }
        // requireNonNull passes here because the value was checked above. toString lets any value
        // type act as the id; for example, the Integer 12345 becomes "12345".
        String evtId = Objects.requireNonNull(infoBeanHashMap.get(key)).toString();
        // A value whose text is empty also stops the post.
        if (TextUtils.isEmpty(evtId)) {
            return;
        }
        // The map is copied into a new HashMap, so later changes to the caller's map do not alter
        // the posted one. The id entry stays among the parameters. For example,
        // {"evt":"12345","a":1} with key "evt" posts id "12345" with both entries.
        DigStatisticsManager.post(evtId, "AppClick", new HashMap<>(infoBeanHashMap));
    }

    // Events of the detail cards, search, task, screenshot-share and smart-lock screens. Their
    // ids are not among the numbered ones above, so each is posted under a name of its own.

    public static void postDetailAGCUploadClickEvent(String houseId) {
        Map<String, Object> map = new HashMap<>();
        // Each AGC card method below sends only housedel_id. They differ in event name and in
        // being a click or an exposure.
        map.put("housedel_id", houseId);
        DigStatisticsManager.post("house_detail_a_g_c_upload_click_event", "AppClick", map);
    }

    public static void postDetailAGCCardClickEvent(String houseId) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        DigStatisticsManager.post("house_detail_a_g_c_card_click_event", "AppClick", map);
    }

    public static void postDetailAGCCardShowEvent(String houseId) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        // Card shown to a user who may use it. The no-permission variant below is a separate
        // exposure, so the two can be counted apart.
        DigStatisticsManager.post("house_detail_a_g_c_card_show_event", "AppElementExpo", map);
    }

    public static void postDetailAGCCardNoPermissionShowEvent(String houseId) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        // Exposure for the card when the user lacks permission. It pairs with the plain card
        // exposure above.
        DigStatisticsManager.post("house_detail_a_g_c_card_no_permission_show_event", "AppElementExpo", map);
    }

    public static void postDetailAGCVideoShowEvent(String houseId) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        DigStatisticsManager.post("house_detail_a_g_c_video_show_event", "AppElementExpo", map);
    }

    public static void postDetailAGCUploadShowEvent(String houseId) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        // Exposure of the upload entry. The no-permission version follows with its own name.
        DigStatisticsManager.post("house_detail_a_g_c_upload_show_event", "AppElementExpo", map);
    }

    public static void postDetailAGCUploadNoPermissionShowEvent(String houseId) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        DigStatisticsManager.post("house_detail_a_g_c_upload_no_permission_show_event", "AppElementExpo", map);
    }

    public static void postHotSellPointClick(String houseId) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        // Click on the hot selling point. The matching exposure below sends the same single key.
        DigStatisticsManager.post("house_hot_sell_point_click", "AppClick", map);
    }

    public static void postHotSellExpo(String houseId) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        DigStatisticsManager.post("house_hot_sell_expo", "AppElementExpo", map);
    }

    public static void postHouseMaintainLevelClick(String ucId) {
        Map<String, Object> map = new HashMap<>();
        map.put("ucid", ucId);
        // Takes a user id rather than a house id and sends it under ucid.
        DigStatisticsManager.post("house_maintain_level_click", "AppClick", map);
    }

    public static void postHouseInformationMaintainerClick(String houseId) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        // Click on the information maintainer, keyed by the house alone.
        DigStatisticsManager.post("house_information_maintainer_click", "AppClick", map);
    }

    public static void postHousePriceChangeLogClick(String houseId) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        // The price-change log click carries only the house id, unlike the adjust-price click
        // below, which also sends a city.
        DigStatisticsManager.post("house_price_change_log_click", "AppClick", map);
    }

    public static void postHouseAdjustPriceClick(String cityCode, String houseId) {
        Map<String, Object> map = new HashMap<>();
        map.put("city_code", cityCode);
        // City code and house id are both sent as given. The score and maintenance clicks below
        // send the same pair.
        map.put("housedel_id", houseId);
        DigStatisticsManager.post("house_adjust_price_click", "AppClick", map);
    }

    public static void postHouseScoreClick(String cityCode, String houseId) {
        Map<String, Object> map = new HashMap<>();
        map.put("city_code", cityCode);
        map.put("housedel_id", houseId);
        DigStatisticsManager.post("house_score_click", "AppClick", map);
    }

    public static void postHouseMaintainabilityClick(String houseId) {
        Map<String, Object> map = new HashMap<>();
        // Maintainability click: house id only, unlike the maintenance click below, which adds the
        // city code.
        map.put("housedel_id", houseId);
        DigStatisticsManager.post("house_maintainability_click", "AppClick", map);
    }

    public static void postHouseMaintenanceClick(String cityCode, String houseId) {
        Map<String, Object> map = new HashMap<>();
        map.put("city_code", cityCode);
        map.put("housedel_id", houseId);
        DigStatisticsManager.post("house_maintenance_click", "AppClick", map);
    }

    public static void postHouseDetailDecorationCardCaseExpo(String houseId) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        // The four decoration-card events below take the house id alone. Case and price are each
        // reported as an exposure and as a click.
        DigStatisticsManager.post("house_detail_decoration_card_case_expo", "AppElementExpo", map);
    }

    public static void postHouseDetailDecorationCardPriceExpo(String houseId) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        DigStatisticsManager.post("house_detail_decoration_card_price_expo", "AppElementExpo", map);
    }

    public static void postHouseDetailDecorationCardPriceClick(String houseId) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        DigStatisticsManager.post("house_detail_decoration_card_price_click", "AppClick", map);
    }

    public static void postHouseDetailDecorationCardCaseClick(String houseId) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        DigStatisticsManager.post("house_detail_decoration_card_case_click", "AppClick", map);
    }

    public static void postHouseAIPriceExpo(String houseId) {
        Map<String, Object> map = new HashMap<>();
        // The AI-price exposure and click send only the house id.
        map.put("housedel_id", houseId);
        DigStatisticsManager.post("house_a_i_price_expo", "AppElementExpo", map);
    }

    public static void postHouseHaoZanSignEntryExpo(String houseId, String title, String tip) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        // Title and tip go out with the house id, so the exposure and the click of this sign-up
        // entry carry the same three fields.
        map.put("title", title);
        map.put("tip", tip);
        DigStatisticsManager.post("house_hao_zan_sign_entry_expo", "AppElementExpo", map);
    }

    public static void postHouseAIPriceClick(String houseId) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        DigStatisticsManager.post("house_a_i_price_click", "AppClick", map);
    }

    public static void postHouseHaoZanSignEntryClick(String houseId, String title, String tip) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        map.put("title", title);
        map.put("tip", tip);
        DigStatisticsManager.post("house_hao_zan_sign_entry_click", "AppClick", map);
    }

    public static void postDetailSpecialHouseExpo(Map<String, Object> data) {
        // The caller's map is passed on as is: no keys are added and nothing is copied, so the
        // caller decides the whole payload.
        DigStatisticsManager.post("house_detail_special_house_expo", "AppElementExpo", data);
    }

    public static void postDetailAGCVideoClickEvent(String houseId) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        DigStatisticsManager.post("house_detail_a_g_c_video_click_event", "AppClick", map);
    }

    public static void postScreenShotForHouseDetail(String houseId, String uiCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        map.put("page_ui_code", uiCode);
        // The four screenshot triggers share this shape and differ only in the event name, which
        // records where the screenshot was taken.
        DigStatisticsManager.post("house_screen_shot_for_house_detail", "AppElementExpo", map);
    }

    public static void postScreenShotForSearchList(String houseId, String uiCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        map.put("page_ui_code", uiCode);
        DigStatisticsManager.post("house_screen_shot_for_search_list", "AppElementExpo", map);
    }

    public static void postScreenShotForFilterList(String houseId, String uiCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        map.put("page_ui_code", uiCode);
        DigStatisticsManager.post("house_screen_shot_for_filter_list", "AppElementExpo", map);
    }

    public static void postScreenShotDialogShow(String houseId, String uiCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        map.put("page_ui_code", uiCode);
        DigStatisticsManager.post("house_screen_shot_dialog_show", "AppElementExpo", map);
    }

    public static void poseHouseTaskTabClick(String tabName) {
        Map<String, Object> map = new HashMap<>();
        // The tapped tab's name is the only parameter.
        map.put("tab_name", tabName);
        DigStatisticsManager.post("house_task_tab_click", "AppClick", map);
    }

    public static void postPageExpo(Map<String, Object> data) {
        // Like the special-house exposure, this posts the caller's own map directly, under the
        // page exposure name.
        DigStatisticsManager.post("house_page_expo", "AppElementExpo", data);
    }

    public static void postHouseMaintainerTagClick(String tagName, String selectState) {
        Map<String, Object> map = new HashMap<>();
        map.put("tag_name", tagName);
        // The tag name and its selection state are both plain strings chosen by the caller.
        map.put("select_state", selectState);
        DigStatisticsManager.post("house_maintainer_tag_click", "AppClick", map);
    }

    public static void poseHouseMaintainerTabClick(String tabName) {
        Map<String, Object> map = new HashMap<>();
        map.put("tab_name", tabName);
        DigStatisticsManager.post("house_maintainer_tab_click", "AppClick", map);
    }

    public static void postHouseTaskFilterEvent(String filterName, String filterValue) {
        Map<String, Object> map = new HashMap<>();
        map.put("filter_name", filterName);
        map.put("filter_value", filterValue);
        // A filter choice is reported with the exposure type and two plain strings, the filter's
        // name and the value picked.
        DigStatisticsManager.post("house_task_filter_event", "AppElementExpo", map);
    }

    public static void postHouseMaintainerDetailClick(String houseId, String navName) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        // The click and the exposure below share housedel_id and nav_name, so one navigation entry
        // sends the same two fields either way.
        map.put("nav_name", navName);
        DigStatisticsManager.post("house_maintainer_detail_click", "AppClick", map);
    }

    public static void postHouseMaintainerDetailExpo(String houseId, String navName) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        map.put("nav_name", navName);
        DigStatisticsManager.post("house_maintainer_detail_expo", "AppElementExpo", map);
    }

    public static void postHouseSearchDelTypeClick(String delType) {
        Map<String, Object> map = new HashMap<>();
        // del_type is sent raw, not converted by getDelTypeName.
        map.put("del_type", delType);
        DigStatisticsManager.post("house_search_del_type_click", "AppClick", map);
    }

    public static void postHouseSearchSugItemHistoryClick(String actionName) {
        Map<String, Object> map = new HashMap<>();
        map.put("action_name", actionName);
        DigStatisticsManager.post("house_search_sug_item_history_click", "AppClick", map);
    }

    public static void postHouseItemSearchClick(String keyword) {
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keyword);
        DigStatisticsManager.post("house_item_search_click", "AppClick", map);
    }

    public static void postHouseSearchCommunityExpo() {
        // An empty map is passed rather than null. The search-page events without arguments post
        // only their names.
        Map<String, Object> map = new HashMap<>();
        DigStatisticsManager.post("house_search_community_expo", "AppElementExpo", map);
    }

    public static void postHouseSearchHotExpo() {
        Map<String, Object> map = new HashMap<>();
        DigStatisticsManager.post("house_search_hot_expo", "AppElementExpo", map);
    }

    public static void postHouseSearchHotClick() {
        Map<String, Object> map = new HashMap<>();
        DigStatisticsManager.post("house_search_hot_click", "AppClick", map);
    }

    public static void postHouseSearchSugItemHistoryExpo() {
        Map<String, Object> map = new HashMap<>();
        DigStatisticsManager.post("house_search_sug_item_history_expo", "AppElementExpo", map);
    }

    public static void postHouseSearchCommunityClick() {
        Map<String, Object> map = new HashMap<>();
        DigStatisticsManager.post("house_search_community_click", "AppClick", map);
    }

    public static void postHouseSearchSugItemClick(String text) {
        Map<String, Object> map = new HashMap<>();
        // The suggestion's text is sent as given under the key "text".
        map.put("text", text);
        DigStatisticsManager.post("house_search_sug_item_click", "AppClick", map);
    }

    /**
     * The caller supplies the event id, so one method serves every ad banner. The click twin below
     * differs only in event type.
     */
    public static void postHouseAdBannerExpo(String agentUcid, String cityName, String type, String evtId) {
        Map<String, Object> map = new HashMap<>();
        map.put("agent_ucid", agentUcid);
        map.put("city_name", cityName);
        map.put("type", type);
        DigStatisticsManager.post(evtId, "AppElementExpo", map);
    }

    public static void postHouseAdBannerClick(String agentUcid, String cityName, String type, String evtId) {
        Map<String, Object> map = new HashMap<>();
        map.put("agent_ucid", agentUcid);
        map.put("city_name", cityName);
        map.put("type", type);
        DigStatisticsManager.post(evtId, "AppClick", map);
    }

    public static void postScreenShotShareSave(String houseId, String uiCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        map.put("page_ui_code", uiCode);
        // The share targets below send the same two keys and differ only in event name, so each
        // share destination is counted under its own name.
        DigStatisticsManager.post("house_screen_shot_share_save", "AppElementExpo", map);
    }

    public static void postScreenShotShareFriend(String houseId, String uiCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        map.put("page_ui_code", uiCode);
        DigStatisticsManager.post("house_screen_shot_share_friend", "AppElementExpo", map);
    }

    public static void postScreenShotShareWechat(String houseId, String uiCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        map.put("page_ui_code", uiCode);
        DigStatisticsManager.post("house_screen_shot_share_wechat", "AppElementExpo", map);
    }

    public static void postScreenShotShareWeWork(String houseId, String uiCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        map.put("page_ui_code", uiCode);
        DigStatisticsManager.post("house_screen_shot_share_we_work", "AppElementExpo", map);
    }

    public static void postScreenShotCloseClick(String houseId, String uiCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        map.put("page_ui_code", uiCode);
        // Closing the screenshot panel is posted as a click, unlike the share choices above.
        DigStatisticsManager.post("house_screen_shot_close_click", "AppClick", map);
    }

    /**
     * Every argument is forwarded under the caller's event id, and status is autoboxed into an
     * Integer.
     */
    public static void postSmartLockOperation(String evtId, String houseId, String lockId, String message, int status) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        map.put("lock_id", lockId);
        map.put("message", message);
        map.put("status", status);
        DigStatisticsManager.post(evtId, "AppElementExpo", map);
    }

    public static void postPromotionHouseExpo(String houseId) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        // Exposure of a promoted house, keyed by housedel_id only.
        DigStatisticsManager.post("house_promotion_house_expo", "AppElementExpo", map);
    }

    public static void postHouseTaskRemindEntranceClick(String type) {
        Map<String, Object> map = new HashMap<>();
        // The entrance click and exposure share the type key, so both report which reminder
        // entrance was involved.
        map.put("type", type);
        DigStatisticsManager.post("house_task_remind_entrance_click", "AppClick", map);
    }

    public static void postHouseTaskRemindEntranceExpo(String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        DigStatisticsManager.post("house_task_remind_entrance_expo", "AppElementExpo", map);
    }

    /**
     * The lock page's feedback button, before the lock's device id and status are known.
     */
    public static void postSmartLockProblemFeedbackClick(String houseDelId) {
        // Posts the same event id and extra "IOT/LockDetail/Open" argument as the three-argument
        // version, but sends housedel_id instead of znms_id, menu and page_agent_ucid.
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseDelId);
        DigStatisticsManager.post(EVT_26409, "AppClick", map, "IOT/LockDetail/Open");
    }

    public static void postDetailDecorationCardShowEvent(String houseId) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        // These decoration methods use names without the house_ prefix. They exist alongside the
        // house_detail_decoration ones above, and each sends only housedel_id.
        DigStatisticsManager.post("detail_decoration_card_show_event", "AppElementExpo", map);
    }

    public static void postDetailDecorationCaseItemExpo(String houseId) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        DigStatisticsManager.post("detail_decoration_case_item_expo", "AppElementExpo", map);
    }

    public static void postDetailDecorationCaseItemClickEvent(String houseId) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        // Clicks on a case item and on its more entry post separate names.
        DigStatisticsManager.post("detail_decoration_case_item_click_event", "AppClick", map);
    }

    public static void postDetailDecorationCaseMoreItemClickEvent(String houseId) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        DigStatisticsManager.post("detail_decoration_case_more_item_click_event", "AppClick", map);
    }

    public static void postDetailDecorationPhoneClickEvent(String houseId) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        // The phone and WeWork contact clicks on the decoration card post separate names, each
        // with only the house id.
        DigStatisticsManager.post("detail_decoration_phone_click_event", "AppClick", map);
    }

    public static void postDetailDecorationWeWorkClickEvent(String houseId) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        DigStatisticsManager.post("detail_decoration_we_work_click_event", "AppClick", map);
    }

    public static void postDetailDecorationPlanModelExpo(String houseId) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        // Exposure of the plan module as a whole. The per-plan exposure below also carries the
        // plan itself.
        DigStatisticsManager.post("detail_decoration_plan_model_expo", "AppElementExpo", map);
    }

    /**
     * planInfo is the decoration plan shown (ExclusiveDecorationItemVo.FrameChangeInfoApps).
     */
    public static void postHouseDetailDecorationPlanItemExpo(String houseId, Object planInfo) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        // planInfo is put as an Object, so whatever the caller passes, null included, goes into
        // the map unchanged.
        map.put("plan", planInfo);
        DigStatisticsManager.post("house_detail_decoration_plan_item_expo", "AppElementExpo", map);
    }

    /**
     * planInfo is the decoration plan shown (ExclusiveDecorationItemVo.FrameChangeInfoApps).
     */
    public static void postDetailDecorationPlanItemClickEvent(String houseId, Object planInfo) {
        Map<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        // Same payload as the plan exposure above, posted as a click under its own name.
        map.put("plan", planInfo);
        DigStatisticsManager.post("detail_decoration_plan_item_click_event", "AppClick", map);
    }
}
