/*
 * Route path constants for the house module, written as slash-separated strings with no leading
 * slash. Native code uses them as navigation targets. All but one sit under alliance/house,
 * grouped by area: keys, online signing, showing, comments, verification, survey reasons and the
 * operation log. The class holds values only and has no logic.
 */
package com.cydetec.link.house.flutter;

/**
 * Flutter：House模块 Native跳转Url定义
 *
 */
public class HouseFlutterUrl {

    /**
     * 房源推荐情况详情里——跳转钥匙管理List
     */
    public static final String START_HOUSE_KEY_LIST = "alliance/house/detail/key/list/selector";

    /**
     * 钥匙管理里——跳转钥匙回归的list
     */
    public static final String HOUSE_DETAIL_KEY_LIST = "alliance/house/detail/key/main";

    /**
     * 点击取消钥匙回归按钮跳转flutter页面
     */
    public static final String START_HOUSE_CANCEL_KEY = "alliance/house/detail/key/return";
    /**
     * 签约详情 按钮 线上签约编辑
     */
    public static final String START_ONLINE_SIGNING = "alliance/house/detail/online/signing/list";

    /**
     * 房源钥匙回归规则
     */
    public static final String START_HOUSE_KEY_RULE = "alliance/house/detail/return/key/rules";


    /**
     * Route for the return-key action inside the house detail's more dialog.
     */
    public static final String HOUSE_DETAIL_MORE_RETURN_KRY = "alliance/house/detail/more_dialog/return_key";

    public static final String START_HOUSE_SHOW = "alliance/house/show";
    public static final String START_HOUSE_PUBLISH_SHOWING_TIME = "alliance/house/publish/showing/time";

    public static final String START_HOUSE_COMMENT = "alliance/house/comment/search";

    public static final String START_HOUSE_RECENT_VERIFICATION = "alliance/house/recent/verification/detail";


    public static final String HOUSE_DETAIL_MORE_INFO = "alliance/house/detail/more_info";

    /**
     * Segments here mix underscores and slashes, so the literal has to be copied exactly.
     */
    public static final String START_HOUSE_RE_ORDER_SURVEY_REASON_LIST = "alliance/house/detail/survey/re_order_reason_list";

    /**
     * 操作日志
     */
    public static final String START_HOUSE_OPERATION_RECORD = "alliance/house/detail/operationLog";

    /**
     * Unlike the other constants, this path lives under alliance/customer even though it is kept
     * in the house set.
     */
    public static final String START_HOUSE_INTERVIEW_DETAIL = "alliance/customer/detail/interview";

}
