/*
 * Shared string and int constants for the house module: extra keys, preference keys, path-like
 * page ids, and code values for key borrowing and cancelling. Nothing here is computed and every
 * value is a literal, so changing one changes what other screens read or send under that name.
 */
package com.cydetec.link.house.common.utils;

public class HouseConstantUtil {

    /**
     * Plain string values that tell apart three origins: the audit list, the audit record list and
     * the detail page.
     */
    public interface SourceType {
        String AUDIT_LIST = "auditList";
        String AUDIT_RECORD_LIST = "auditRecordList";
        String DETAIL = "detail";
    }

    /**
     * 关键字
     */
    public static final String KEY_SEARCH_KEYWORD = "keyWord";

    /**
     * 选取的UCID
     */
    public static final String APPROVAL_UCID = "approvalUcId";

    /**
     * 房源ID
     */
    public static final String KEY_BUILDINGID = "buildingId";

    /**
     * Keys such as this one and those below are read back by exact string match, so renaming a
     * value breaks any reader that still uses the old text.
     */
    public static final String KEY_DELTYPE = "deltype";

    public static final String KEY_ORIGIN = "origin";

    public static final String KEY_SEARCH_TAB = "searchTab";

    public static final String KEY_VERTICAL = "vertical";

    public static final String KEY_SOURCE_TYPE = "source_type";

    /**
     * 带看列表，新增部分房源的弹窗中的看房人信息，实体类：HouseForSeePopBean
     */
    public static final String KEY_DEMAND_INFO = "demand_info";

    /**
     * 带看列表，新增部分房源的弹窗中的看房人选中信息，实体类：ShareWithCustomerBean
     */
    public static final String KEY_SELECTED_INFO = "selected_info";

    /**
     * 地图找房默认传递参数
     */
    public static final String PREFS_KEY_MAP_FILTER_BEAN = "house_map_filter_bean_1";

    /**
     * 进入房源查看页面的开始时间
     */
    public static final String HOUSE_DETAIL_PAGE_START_TIME = "house_detail_page_start_time";


    /**
     * 存储写字楼的标识
     */
    public static final String RESBLOCK_ID = "resblock_id";

    public static final String VERIFY_URL_HELP = "https://verify-help.example/house/hVeriHelp";

    public static final String COMMUNITY_ID = "communityId";

    public static final String INDEX = "index";

    public static final String ACTION = "action";

    public static final String INFO = "info";

    public static final String DATA = "data";

    public static final String SOURCE = "source";

    /**
     * 语音房管中搜索传递过来的 房源/带看ID/信息
     */
    public static final String KEY_VOICE_REQUEST_VALUE = "KEY_VOICE_REQUEST_VALUE";

    /**
     * 申请Id，存储key
     */
    public static final String APPLY_ID = "applyId";

    /**
     * Page ids are path-like strings, and some are prefixes of others: HOUSE_ERSHOU_DETAIL is the
     * start of both HOUSE_INVALID_APPLY and HOUSE_TENANT_DEMAND, so only a whole-string comparison
     * tells these pages apart.
     */
    public interface PageId {
        /**
         * 办公楼
         **/
        String office_building = "";

        /**
         * 二楼房详情页面
         **/
        String HOUSE_ERSHOU_DETAIL = "ershoufang/xiangqing";

        /**
         * 租房详情页
         **/
        String HOUSE_RENT_DETAIL = "zulinfang/xiangqing";

        /**
         * 二手房无效申请页
         **/
        String HOUSE_INVALID_APPLY = "ershoufang/xiangqing/wuxiao";

        /**
         * 二手房带客通页面
         **/
        String HOUSE_TENANT_DEMAND = "ershoufang/xiangqing/fangketong";

        /**
         * 二手房、租房列表页面
         **/
        String HOUSE_BUY = "ershoufang/liebiao";
        /**
         * Rent list page id, covered together with HOUSE_BUY by the comment above.
         */
        String HOUSE_RENT = "zulinfang/liebiao";

        /**
         * 整栋房源Pid
         */
        String HOUSE_APARTMENT = "gongyufang/liebiao";

        /**
         * 新房列表页
         */
        String HOUSE_NEWHOUSE = "xinfang/liebiao";

        /**
         * 新选列表页
         */
        String XIN_XUAN = "xinxuan/liebiao";

        /**
         * 分享工具页面
         **/
        String HOUSE_KEEP_TOOLS_SHARE_PID = "Agenttool_share";

        /**
         * 录房单的PID
         */
        String HOUSE_ADD = "ershoufang/luru";

        /**
         * 更新房源身份证编号
         */
        String HOUSE_UPDATE_CETIFICATE_INFO = "ershoufang/xiangqing/zhengjian";

        /**
         * 选择签约人
         */
        String HOUSE_CONFORM_STAFF = "a/app/housedel/view/cert/sign/persons";

        /**
         * 填写房源信息
         */
        String HOUSE_FORM_INPUT = "a/app/housedel/view/cert/sign/form";

        /**
         * 预览pdf合同页面
         */
        String HOUSE_PREVIEW_PDF_CONTRACT = "a/app/housedel/view/cert/sign/preview";

        /**
         * 签约成功页面
         **/
        String HOUSE_SIGN_SUCCESS = "a/app/housedel/view/cert/sign/success";

        /**
         * 证件核验问题页
         */
        String CREDENTIAL_QUESTION = "a/app/housedel/view/cert/qa";

        /**
         * 证件核验问题结果列表页
         */
        String CREDENTIAL_LIST = "a/app/housedel/view/cert/list";

        /**
         * 线上核验房源方案【实景+图】另加字段sPid:核验原因 mTCodeQ内容: qyhj_xinfangchoufan(线上核验新房抽访`)
         */
        String SURVEY_VERIFY = "ershoufang/xiangqing/HouseDicReProspectingMessage";
    }

    /**
     * Entry-point codes 1 to 3 are kept as ints, unlike the string codes in HouseKeyBorrowType and
     * KeyCancelType, which must be compared with equals rather than ==.
     */
    public interface KeySourcePage {
        //签收操作签收代开申请入口
        int CHOOSE_OPERATION_BARROW = 1;
        //签收操作入口_已借用钥匙
        int CHOOSE_OPERATION_RETURN = 2;
        //我的钥匙列表
        int MY_KEY_LIST = 3;
    }

    /**
     * Borrow modes are the strings "1" to "3"; KeyCancelType reuses the same texts with other
     * meanings, so a code alone does not say which set it belongs to.
     */
    public interface HouseKeyBorrowType {
        String BORROW_SWITCH = "1";
        String BORROW_QR = "2";
        String BORROW_PRE = "3";
    }

    /**
     * The codes are listed out of numeric order: "2" means the key keeper cancelled on the
     * borrower's behalf, and "1" means the borrower cancelled.
     */
    public interface KeyCancelType {
        String KEY_OWNER_CANCEL = "2"; // 钥匙管家代为取消
        String KEY_BARROWER_CANCEL = "1"; // 钥匙被借者自己取消
    }
}
