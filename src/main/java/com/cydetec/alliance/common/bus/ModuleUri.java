/*
 * Defines the URI strings the program refers to, sorted into nested classes by area. Each group
 * usually builds its values by joining a private URL_PREFIX (scheme plus host, with no trailing
 * slash) to a path, so nearly every value is a compile-time constant. The three scheme strings on
 * the interface feed most groups, while some members spell a scheme out as a literal or use a
 * different scheme. Several groups also publish a PREFIXS array that collects prefix strings for
 * that group, and the nested ERSHOU types redefine the prefix for a sub-area. There are no
 * methods, and one non-final field is the only value that can change at run time.
 */
package com.cydetec.alliance.common.bus;

/**
 * Every field here is implicitly public static final and every nested class implicitly public
 * static, so callers reach values without an instance, as in ModuleUri.Platform.URL_DEBUG. Because
 * almost all values are constant expressions, javac copies their text into each class that uses
 * them, so a changed scheme or path only takes effect in callers once those callers are
 * recompiled.
 */
public interface ModuleUri {

    /**
     * Holds the scheme name without its separator, so nearly every use appends "://" itself.
     * SCHEME_TAG + "://platform" and SCHEME_FULL + "platform" give the same text.
     */
    String SCHEME_TAG = "lianjiaatom";
    /**
     * Unlike SCHEME_TAG, this already ends in "://", so members append host and path directly, as
     * in SCHEME_LINKALLIANCE + "web/compaign". Writing "://" again would double the separator.
     */
    String SCHEME_LINKALLIANCE = "linkalliance://";
    /**
     * Joins SCHEME_TAG and "://" at compile time. Most members in this interface write SCHEME_TAG
     * + "://" by hand instead, which yields identical text.
     */
    String SCHEME_FULL = SCHEME_TAG + "://";

    //链接
    String PARAM_URL = "url";
    //标题
    String PARAM_TITLE = "title";
    //内容
    String PARAM_CONTENT = "content";
    /**
     * 平台（platform）
     */
    class Platform {
        /**
         * Private, so code outside Platform sees this prefix only through PREFIXS. For example,
         * URL_PREFIX + "/userMark" becomes the SCHEME_TAG scheme, then "://platform/userMark".
         */
        private static final String URL_PREFIX = SCHEME_TAG + "://platform";

        /**
         * Members named URL_SCHEME_* mostly skip URL_PREFIX and use other hosts such as personal,
         * web or setting. Their text therefore does not begin with the one prefix listed in
         * Platform.PREFIXS.
         */
        public static final String URL_SCHEME_PERSONAL_INFO = SCHEME_TAG + "://personal/infopage";
        /**
         * Shares the path "web/compaign" with URL_SCHEME_COMMON_WEBVIEW_FULL, but the two use
         * different schemes (SCHEME_TAG versus SCHEME_LINKALLIANCE), so a plain string comparison
         * treats them as different values.
         */
        public static final String URL_SCHEME_COMMON_WEBVIEW = SCHEME_TAG + "://web/compaign";
        public static final String URL_SCHEME_PUZZLE_ENTRY = SCHEME_TAG + "://picstitching";
        public static final String URL_SCHEME_SELECT_ROLE = SCHEME_TAG + "://selectRole";
        public static final String URL_SCHEME_SETTING = SCHEME_TAG + "://setting/detail";
        public static final String URL_SCHEME_CALCULATOR = SCHEME_TAG + "://calculator";
        public static final String URL_SCHEME_RUSHI_ORDERLIST = SCHEME_TAG + "://rushi/orderlist";
        public static final String URL_SCHEME_FAQ = SCHEME_TAG + "://faqs/list";
        public static final String URL_SCHEME_ABOUT_LINK = SCHEME_TAG + "://about/link";
        public static final String URL_SCHEME_COMMON_WEBVIEW2 = SCHEME_TAG + "://web_path_compaign/compaign";
        /**
         * The asterisk is a literal character inside the string. Nothing here expands it or turns
         * it into a pattern.
         */
        public static final String URL_SCHEME_COMMON_HTTPS = "https://*";
        public static final String URL_SCHEME_COMMON_HTTP = "http://*";
        public static final String URL_SCHEME_COMMON_WEBVIEW_FULL = SCHEME_LINKALLIANCE + "web/compaign";
        /**
         * Sits under the platform host with the path "previewfile", while URL_FILE_PREVIEW uses
         * "filePreview". Both strings start with URL_PREFIX, but they are different values.
         */
        public static final String URL_SCHEME_FILE_PREVIEW = SCHEME_TAG + "://platform/previewfile";
        public static final String URL_SCHEME_AGENT_CONTENT = SCHEME_TAG + "://agentcontent";
        public static final String URL_SCHEME_NEWHOUSE_WEBVIEW = SCHEME_TAG + "://newhouse/webview";
        /**
         * Uses the box host rather than platform. Its text equals Main's box prefix followed by
         * "/contract_management", so it starts with an entry of Main.PREFIXS, not of
         * Platform.PREFIXS.
         */
        public static final String URL_SCHEME_CONTRACT_LIST = SCHEME_TAG + "://box/contract_management";
        /**
         * Uses the contract host. URL_CONTRACT_DETAIL below has the same path but sits under the
         * platform host, so the two strings never match each other.
         */
        public static final String URL_SCHEME_CONTRACT_DETIAL = SCHEME_TAG + "://contract/contractDetail";
        public static final String URL_SETTING = SCHEME_TAG + "://platform/setting";
        public static final String URL_TEXT_SIZE_SETTING = SCHEME_TAG + "://platform/textSizeSetting";
        public static final String URL_DEBUG = SCHEME_TAG + "://platform/debug";
        /**
         * URL_USER_DETAIL_NATIVE is this text plus "/native". Any test of whether a string starts
         * with this value is therefore also true for the native variant.
         */
        public static final String URL_USER_PROFILE_DETAIL = SCHEME_TAG + "://platform/userProfileDetail";
        public static final String URL_USER_DETAIL_NATIVE = SCHEME_TAG + "://platform/userProfileDetail/native";
        public static final String URL_FILE_PREVIEW = SCHEME_TAG + "://platform/filePreview";
        public static final String URL_USER_MARK = URL_PREFIX + "/userMark";
        public static final String URL_PUNCH_CARD = URL_PREFIX + "/punchcard";
        public static final String URL_BLOCKED_LIST = URL_PREFIX + "/blockedList";
        public static final String URL_MAIN_USER = URL_PREFIX + "/user";
        public static final String URL_MAIN_REMARK_INVALID = URL_PREFIX + "/remark";
        /**
         * URL_COMMON_WEBVIEW is this text plus "view". As raw text, "…/commonWebview" starts with
         * "…/commonWeb" because there is no trailing slash to separate them.
         */
        public static final String URL_MAIN_COMMON_WEB = URL_PREFIX + "/commonWeb";
        public static final String URL_MAIN_PUZZLE_GALLERY = URL_PREFIX + "/puzzleGallery";
        public static final String URL_PUZZLE = URL_PREFIX + "/puzzle";
        public static final String URL_MAIN_PUZZLE_PLAYING = URL_PREFIX + "/puzzlePlaying";
        public static final String URL_GET_LOCATION = URL_PREFIX + "/getLocation";
        public static final String URL_AUTO_REPLY = URL_PREFIX + "/autoReply";
        public static final String URL_HR_VACATERECORD = URL_PREFIX + "/vacateRecord";
        public static final String URL_MAIN_HOUSE_SHARE_WEB = URL_PREFIX + "/houseShareWeb";
        public static final String URL_AGENT_CONTENT = URL_PREFIX + "/agentcontent";
        public static final String URL_PUZZLE_SHARE = URL_PREFIX + "/puzzleShare";
        public static final String URL_SIGN_IN_DETAIL = URL_PREFIX + "/signInDetail";
        public static final String URL_SIGN_IN_LOCATION = URL_PREFIX + "/signInLocation";
        public static final String URL_PUZZLE_TEMPLATE = URL_PREFIX + "/puzzleTemplate";
        public static final String URL_ABOUT_LINK = URL_PREFIX + "/aboutLink";
        public static final String URL_CONTRACT_RECEIPT_REFUND_ENTRY = URL_PREFIX + "/contract/receipt/refund/entry";
        public static final String URL_CONTRACT_LIST = URL_PREFIX + "/contract/list";

        public static final String URL_CONTRACT_DETAIL = URL_PREFIX + "/contract/contractDetail";
        public static final String URL_CONTRACT_ACCESSORY = URL_PREFIX + "/ershou/platform/attachmentDetail";
        public static final String URL_OPEN_CITY_EXAM = URL_PREFIX + "/openCityExam";
        /**
         * H5获取H5登录态
         */
        public static final String URL_H5_GET_ST = SCHEME_TAG + "://web/getH5LoginSt";
        public static final String URL_QUESTION_ANSWER_ACTIVITY = URL_PREFIX + "/questionAnswer";
        public static final String URL_QR_CODE = URL_PREFIX + "/qrCode";

        public static final String URL_TREASURE_BOX = URL_PREFIX + "/treasureBox";
        public static final String URL_RUSHI_MAIN = URL_PREFIX + "/rushiMain";
        public static final String URL_RUSHI_ORDER_WEBVIEW = URL_PREFIX + "/rushiOrderWebview";
        public static final String URL_INTENT_TO_LFT = SCHEME_TAG + "://lfttool";
        public static final String URL_MARKETING_CONTENT = SCHEME_LINKALLIANCE + "platform/marketingContent";
        public static final String URL_ID_CARD = SCHEME_TAG + "://idCard";
        /**
         * Unlike its neighbours this field is not final. Any code may assign it, and readers see
         * the latest value. It is also not a compile-time constant, so it cannot be a switch case
         * label or an annotation value, and javac does not copy it into callers.
         */
        public static String URL_CONFIGURABLE_SHARE = SCHEME_TAG + "://web_share_path";
        public static final String URL_MOTION_LIVENESS = SCHEME_TAG + "://motionLiveness";
        public static final String URL_CONTRACT_REFUND_REQUEST = URL_PREFIX + "/contract/refund_request";
        public static final String URL_ALL_CHANNELS = URL_PREFIX + "/allChannels";
        public static final String URL_AUTHENTICATOR = URL_PREFIX + "/authenticator";
        public static final String URL_AUTHENTICATOR_SETTING = URL_PREFIX + "/authenticatorSetting";
        public static final String URL_MINI_CODE_EDIT = URL_PREFIX + "/minicodeedit";
        public static final String URL_SIMPLE_MESSAGE = URL_PREFIX + "/simpleMessage";
        /**
         * Declared after URL_PREFIX, which it reads. Holds only the platform prefix, so Platform
         * members written against other hosts are not covered by it.
         */
        public static final String[] PREFIXS = {URL_PREFIX};
        public static final String URL_ERROR_CORRECTION = URL_PREFIX + "/errorCorrection";
        public static final String URL_LOAD_CLOUD_PLUGIN = URL_PREFIX + "/loadCloudPlugin";
        /**
         * Sits under the platform host, whereas URL_SCHEME_CALCULATOR uses the calculator host.
         * Both are spelled without URL_PREFIX, but only this one starts with it.
         */
        public static final String URL_LOANCALCULATION = SCHEME_TAG+"://platform/calculator";
        public static final String URL_SALE_REPORT_INPUT = URL_PREFIX + "/sale/report/input";
        public static final String URL_COMMON_WEBVIEW = URL_PREFIX + "/commonWebview";
    }

    /**
     * Main
     */
    class Main {
        /**
         * Main has five private prefixes for different hosts. Outside code sees them only through
         * PREFIXS, which lists all of them except the owner prefix.
         */
        private static final String URL_PREFIX = SCHEME_TAG + "://main";
        private static final String URL_PREFIX_BOX = SCHEME_TAG + "://box";
        private static final String URL_PREFIX_OWNER = SCHEME_TAG + "://owner";
        private static final String URL_PREFIX_IM = SCHEME_TAG + "://im";
        private static final String URL_PREFIX_VR = SCHEME_TAG + "://vr";

        /**
         * Written out as SCHEME_TAG + "://main/hrAssistant". This is the same text URL_PREFIX +
         * "/hrAssistant" would produce, so changing URL_PREFIX would not update it.
         */
        public static final String URL_HR_ASSISTANT = SCHEME_TAG + "://main/hrAssistant";
        // 工作台-我的手机
        public static final String URL_HR_MOBILE = SCHEME_TAG + "://main/hr/myMobileNumber";

        public static final String URL_ROUTER_ACTIVITY = URL_PREFIX + "/router_activity";
        public static final String URL_MAIN_ACTIVITY = URL_PREFIX + "/main";
        public static final String URL_MAIN_COMMON_GALLERY = URL_PREFIX + "/commonGallery";
        /**
         * Main.URL_TREASURE_BOX sits under the main host and Platform.URL_TREASURE_BOX under the
         * platform host. Despite the shared name they are different strings.
         */
        public static final String URL_TREASURE_BOX = URL_PREFIX + "/treasureBox";
        public static final String URL_MAIN_PROJECT_MODE = URL_PREFIX + "/projectMode";

        public static final String URL_BOX_MORE = URL_PREFIX_BOX + "/more";

        public static final String URL_BOX_OWNER = URL_PREFIX_OWNER + "/list";
        public static final String URL_ORG_LIST = URL_PREFIX_BOX + "/orgList";

        public static final String URL_IM_OFFICE = URL_PREFIX_IM + "/office";
        public static final String URL_SHARE_WEIBO = URL_PREFIX + "/shareWeibo";

        //聊天详情页面
        public static final String CHAT_DETAIL_ACTIVITY = "lianjiaatom://im/chat";
        /**
         * The CHAT_* values and URL_VR_WEBVIEW are literals with the same scheme text as
         * SCHEME_FULL. They do not follow changes to SCHEME_TAG; each still starts with
         * URL_PREFIX_IM or URL_PREFIX_VR as text.
         */
        public static final String CHAT_SEND_SELECT_HOUSE_ACTIVITY = "lianjiaatom://im/select/house";
        //聊天列表页面
        public static final String CHAT_LIST_ACTIVITY = "lianjiaatom://im/messageList";
        /**
         * Sits under the web host, not im. PREFIXS includes this complete URI, not just a web
         * prefix, so other web-host URIs do not start with any Main prefix.
         */
        public static final String CHAT_RELAY_LIST_ACTIVITY = "lianjiaatom://web/sharetoim";

        /**
         * Starts with URL_PREFIX_VR only by sharing its text. It does not reference the field.
         */
        public static final String URL_VR_WEBVIEW = "lianjiaatom://vr/common/webview";

        /**
         * Mixes host prefixes with one full URI (CHAT_RELAY_LIST_ACTIVITY) and leaves out
         * URL_PREFIX_OWNER. URL_BOX_OWNER therefore starts with none of these entries.
         */
        public static final String[] PREFIXS = {URL_PREFIX, URL_PREFIX_BOX, URL_PREFIX_OWNER, CHAT_RELAY_LIST_ACTIVITY, URL_PREFIX_IM, URL_PREFIX_VR};
    }

    class Customer {
        /**
         * Customer values are split across three hosts. Some use this customer prefix, some are
         * written against ershou/customer or ershou/clue, and URL_BOOKSHOW_LIST_2 uses the
         * bookshow host.
         */
        private static final String URL_PREFIX = SCHEME_TAG + "://customer";

        public static final String URL_BUSINESS_CHOICE = URL_PREFIX + "/select/businessChoice";
        /**
         * Uses the ershou host rather than customer, so it does not start with the one entry in
         * Customer.PREFIXS.
         */
        public static final String URL_CLUE_HOME = SCHEME_TAG+"://ershou/clue/home";
        public static final String URL_CLUE_CONFIG = SCHEME_TAG+"://ershou/clue/config";
        public static final String URL_SHARECUSTOMER_LIST = URL_PREFIX+"/clue/shareCustomer";
        public static final String URL_BOOKSHOW_LIST_2 = SCHEME_TAG+"://bookshow/list";
        /**
         * Written out rather than built from URL_PREFIX, yet it equals URL_PREFIX + "/unfollow".
         */
        public static final String URL_UN_FOLLOW_ACTICITY = SCHEME_TAG + "://customer/unfollow";

        public static final String URL_CUSTOMER_EDIT = URL_PREFIX + "/edit";
        public static final String URL_CUSTOMER_TRACK = SCHEME_TAG + "://ershou/customer/pathDetail";
        public static final String URL_PUSH_IM_ADVISORY = URL_PREFIX + "/pushImAdvisory";
        // 客户列表
        public static final String URL_CUSTOMER_LIST = URL_PREFIX + "/list";
        // 客户详情
        public static final String URL_CUSTOMER_DETAIL = URL_PREFIX + "/detail";
        public static final String URL_CUSTOMER_CLUE = URL_PREFIX + "/clue";
        // 客户搜索
        public static final String URL_CUSTOMER_SEARCH = URL_PREFIX + "/search";
        // 选择客户
        public static final String URL_CUSTOMER_SELECT_LIST = URL_PREFIX + "/selectList";
        // 添加客户
        public static final String URL_CUSTOMER_ADD = URL_PREFIX + "/addCustomer";
        // 添加潜客
        public static final String URL_CUSTOMER_ADD_POTENTIAL = URL_PREFIX + "/addPotential";
        // 经纪人搜索
        public static final String URL_CUSTOMER_BROKER_SEARCH = URL_PREFIX + "/brokerSearch";
        public static final String URL_CUSTOMER_CALLS = URL_PREFIX + "/callList";
        // 跟进页面
        public static final String URL_CUSTOMER_FEED = URL_PREFIX + "/feed";
        public static final String URL_CUSTOMER_MATCH_HOUSE = URL_PREFIX + "/matchhouse";
        public static final String URL_CUSTOMER_SHARE_COUPON = URL_PREFIX + "/sharecoupon";

        public static final String URL_BOOKSHOW_DETAIL = URL_PREFIX + "/bookshowDetail";

        public static final String URL_POTENTIAL_DETAIL = URL_PREFIX + "/potentialDetail";

        /*合作伙伴带看 客户列表 start*/
        public static final String URL_BOOKSHOW_POOL = URL_PREFIX + "/bookshowPool";
        public static final String URL_BOOKSHOW_PARTNER_SIGN = URL_PREFIX + "/signDialog";
        public static final String URL_BOOKSHOW_VIE_DETAIL = URL_PREFIX + "/bookshowVieDetail";
        /*合作伙伴带看 客户列表  end*/
        public static final String URL_MATERIAL_LIST = URL_PREFIX + "/materiallist";

        public static final String URL_ERSHOU_IMPORT_CONTACT = URL_PREFIX + "/import/contact";
        /**
         * A literal with the same scheme text as SCHEME_FULL, so it ignores any change to
         * SCHEME_TAG. Compare URL_ERSHOU_INPUT_CUSTOMER, which builds from SCHEME_TAG.
         */
        public static final String URL_ERSHOW_CUSTOMER_DETAIL ="lianjiaatom://ershou/customerdetail";
        public static final String URL_CUSTOMER_SHARE_PURCHASE_REPORT = URL_PREFIX + "/sharePurchaseReport";
        /**
         * Its value equals Customer.ERSHOU's URL_PREFIX + "/inputBookShowPage". The same holds for
         * the other ershou/customer members here, although none of them reference that field.
         */
        public static final String URL_ADD_BOOK_SHOW = SCHEME_TAG + "://ershou/customer/inputBookShowPage";
        public static final String URL_IM_FLOAT_WINDOW = SCHEME_TAG + "://ershou/customer/imFloatWindow";
        public static final String URL_WRITE_FOLLOW_UP = SCHEME_TAG + "://ershou/customer/writefollowUp";
        public static final String URL_FOLLOW_UP_LIST = SCHEME_TAG + "://ershou/customer/followUpList";
        public static final String URL_FIRST_USE_INPUT_FLOAT_WINDOW_DIALOG = SCHEME_TAG + "://ershou/customer/firstUseFloatWindow";
        public static final String URL_CLOSE_INPUT_FLOAT_WINDOW_DIALOG = SCHEME_TAG + "://ershou/customer/closeImFloatWindow";
        /**
         * Uses the path ershou/inputCustomer. ERSHOU.URL_CUSTOMER_INPUT uses
         * ershou/customer/inputCustomer, so the two differ despite similar names.
         */
        public static final String URL_ERSHOU_INPUT_CUSTOMER = SCHEME_TAG + "://ershou/inputCustomer";
        public static final String URL_CUSTOMER_SHARE_POOL = URL_PREFIX + "/sharePool";

        public static final String URL_DEMAND_DETAIL = SCHEME_TAG + "://ershou/customer/demandDetail";
        public static final String URL_CLUE_CALL_DETAIL = SCHEME_TAG + "://ershou/customer/treatedCallDetailPage";
        /**
         * Gives customer/bookshow/list. URL_BOOKSHOW_LIST_2 gives bookshow/list on its own host,
         * so the two are unrelated strings.
         */
        public static final String URL_BOOKSHOW_LIST = URL_PREFIX + "/bookshow/list";
        public static final String URL_PLATFORM_CLUE_DETAIL = URL_PREFIX + "/platformClueDetail";

        public static final String URL_VR_BOOK_SHOW_DETAIL = SCHEME_TAG + "://ershou/customer/VRDaikanDetailPage";

        /**
         * Covers only the customer host. Members under ershou/customer, ershou/clue or bookshow do
         * not start with this entry.
         */
        public static final String[] PREFIXS = {URL_PREFIX};

        // 二手房
        public class ERSHOU {
            /**
             * Shadows Customer.URL_PREFIX inside ERSHOU. For example, URL_CUSTOMER_INPUT resolves
             * to the SCHEME_TAG scheme, then "://ershou/customer/inputCustomer", not a
             * customer-host path.
             */
            private static final String URL_PREFIX = SCHEME_TAG + "://ershou/customer";

            /**
             * Every field in ERSHOU is a constant expression, so it can be read as
             * Customer.ERSHOU.URL_CUSTOMER_INPUT without creating an instance, even though ERSHOU
             * is declared as an inner class.
             */
            public static final String URL_CUSTOMER_INPUT = URL_PREFIX + "/inputCustomer";
            public static final String URL_CUSTOMER_INPUT_DEMAND = URL_PREFIX + "/inputCustomerDemand";
            public static final String URL_CUSTOMER_INPUT_BOOKSHOW = URL_PREFIX + "/inputCompletedShowPage";
            public static final String URL_BOOKSHOW_SELECT_PLACE = URL_PREFIX + "/bookShowSelectPlace";
            public static final String URL_CUSTOMER_BOOKSHOW_RECORD = URL_PREFIX + "/bookShowRecord";
            //伴随行程
            public static final String URL_CUSTOMER_ACCOMPANY_SCHEDULE = URL_PREFIX + "/accompany/schedule";
        }
    }

    class House {
        /**
         * URL_PREFIX is the house host. URL_PREFIX_ER_SHOU is the ershou host plus the path
         * "/house", so the second prefix already carries a path segment.
         */
        private static final String URL_PREFIX = SCHEME_TAG + "://house";
        private static final String URL_PREFIX_ER_SHOU = SCHEME_TAG + "://ershou/house";

        public static final String URL_HOUSE_ADD = URL_PREFIX + "/add";
        public static final String URL_HOUSE_DETAIL_FROM_LIST = URL_PREFIX + "/detailfromlist";
        public static final String URL_HOUSE_DETAIL = URL_PREFIX + "/detail";
        public static final String URL_HOUSE_SEARCH = URL_PREFIX + "/search";
        public static final String URL_HOUSE_PROPERTY_CHECK = URL_PREFIX + "/ownership";
        /**
         * A literal with the same scheme text as SCHEME_FULL under the ershou host, with the path
         * inputHouse. It starts with neither House prefix.
         */
        public static final String URL_HOUSE_CODE_OWNER_ADD = "lianjiaatom://ershou/inputHouse";
        //房源地图找房
        public static final String URL_HOUSE_MAP = URL_PREFIX + "/map";
        public static final String URL_HOUSE_FEED = URL_PREFIX + "/feed";
        //房源共享列表
        public static final String URL_HOUSE_SHARE_LIST = URL_PREFIX + "/share/list";
        //房源编辑
        public static final String URL_HOUSE_EDIT = URL_PREFIX + "/edit";
        //房源生意列表
        public static final String URL_HOUSE_BUSINESS_LIST = URL_PREFIX + "/business/list";
        //房源生意详情
        public static final String URL_HOUSE_BUSINESS_DETAIL = URL_PREFIX + "/business/detail";
        //房源选择页
        public static final String URL_HOUSE_SELECT = URL_PREFIX + "/select";
        //房源钥匙二维码
        public static final String URL_HOUSE_KEY_QR_CODE = SCHEME_LINKALLIANCE + "house/key/QRCode";
        /**
         * Points to the muse host, outside both House prefixes.
         */
        public static final String URL_BGSV_MAIN = SCHEME_TAG + "://muse/project/update";

        /**
         * Has the same text as Flutter.URL_QR_CODE. Any comparison by value treats the two as one
         * target.
         */
        public static final String URL_HOUSE_SMART_LOCK_BINDING = SCHEME_TAG + "://flutter/qrCode";
        public static final String URL_HOUSE_RESBLOCK = URL_PREFIX + "/resblock";
        public static final String URL_HOUSE_LIST = URL_PREFIX + "/list";
        public static final String URL_HOUSE_MORE_FILTER = URL_PREFIX + "/morefilter";

        /**
         * Spelled out, but equal to URL_PREFIX + "/key/record".
         */
        public static final String URL_KEY_RECORD = SCHEME_TAG + "://house/key/record";

        /**
         * Like URL_HOUSE_KEY_QR_CODE, this uses SCHEME_LINKALLIANCE, so it starts with no House
         * prefix even though its host is house.
         */
        public static final String URL_QRCODE_SELECT_KEY_OPERATION = SCHEME_LINKALLIANCE + "house/key/agent/qrcode/selectOperation";

        public static final String URL_RECEIVE_STORE_KEY_LIST = SCHEME_LINKALLIANCE + "house/key/receiveStoreKeyList";
        /**
         * Same path as URL_RECEIVE_STORE_KEY_LIST plus "/native", but on the SCHEME_TAG scheme.
         * The pair differs in both scheme and path.
         */
        public static final String URL_RECEIVE_STORE_KEY_LIST_NATIVE = SCHEME_TAG + "://house/key/receiveStoreKeyList/native";

        //房源关注列表
        public static final String URL_HOUSE_FOCUS = URL_PREFIX + "/focushouse";
        /**
         * Neither prefix ends in a slash. URL_PREFIX_ER_SHOU therefore also starts, as text, the
         * ERSHOU value ending in "ershou/housedetail", and URL_PREFIX starts "house/key/…" values
         * as well.
         */
        public static final String[] PREFIXS = {URL_PREFIX, URL_PREFIX_ER_SHOU};
        public static final String URL_OWNERSHIP_VERIFY = SCHEME_TAG + "://house/ownership/verify";
        /**
         * Uses SCHEME_LINKALLIANCE. ERSHOU.URL_VERIFY_TRUTH_MAIN has the same
         * "ershou/house/verifyTruth" path on the SCHEME_TAG scheme, so the two strings differ only
         * by scheme.
         */
        public static final String URL_VERIFY_TRUTH_MAIN  = SCHEME_LINKALLIANCE + "ershou/house/verifyTruth";
        public static final String URL_VERIFY_TRUTH_HOUSE_DETAIL  = SCHEME_LINKALLIANCE + "ershou/house/verifyTruth/detail";

        public static final String URL_NICE_HOUSE_VOTE_COIN_DIALOG = SCHEME_TAG + "://house/niceHouse/vote/coin";

        //二手房
        public interface ERSHOU {
            //房源发布
            String URL_HOUSE_PUBLISH = URL_PREFIX_ER_SHOU + "/publish";
            /**
             * ERSHOU is a nested interface. Its fields are implicitly public static final, and it
             * may read House's private URL_PREFIX_ER_SHOU. This URL_HOUSE_ADD hides
             * House.URL_HOUSE_ADD inside ERSHOU: it yields ershou/house/add, while the outer field
             * yields house/add.
             */
            String URL_HOUSE_ADD = URL_PREFIX_ER_SHOU + "/add";

            //房源关注列表
            String URL_HOUSE_FOCUS_LIST = URL_PREFIX_ER_SHOU + "/focus/list";
            String URL_HOUSE_BOOK_SHOW = URL_PREFIX_ER_SHOU + "/bookShow";
            //房源编辑
            String URL_HOUSE_EDIT = URL_PREFIX_ER_SHOU + "/edit";
            String URL_HOUSE_MODIFY_JOURNAL = URL_PREFIX_ER_SHOU + "/modifyJournal";
            /**
             * Many ERSHOU names repeat House names (feed, resblock, list, search, edit, detail,
             * select, more filter, verifyTruth). The ERSHOU copies always carry the ershou/house
             * prefix, so callers must qualify which one they mean.
             */
            String URL_HOUSE_FEED = URL_PREFIX_ER_SHOU + "/feed";
            String URL_HOUSE_RESBLOCK = URL_PREFIX_ER_SHOU + "/resblock";
            String URL_HOUSE_SHARE_LIST = URL_PREFIX_ER_SHOU + "/share/list";
            String URL_HOUSE_BUSINESS_LIST = URL_PREFIX_ER_SHOU + "/business/list";
            String URL_HOUSE_BUSINESS_DETAIL = URL_PREFIX_ER_SHOU + "/business/detail";
            String URL_HOUSE_KEY_UPLOAD = URL_PREFIX_ER_SHOU + "/key/upload";
            String URL_HOUSE_RETURN_BACK_KEY = URL_PREFIX_ER_SHOU + "/key/optionSuccess";

            //房源验真
            String URL_VERIFY_TRUTH_MAIN  = URL_PREFIX_ER_SHOU + "/verifyTruth";
            String URL_VERIFY_TRUTH_HOUSE_DETAIL  = URL_PREFIX_ER_SHOU + "/verifyTruth/detail";
            String URL_HOUSE_FOLLOW = URL_PREFIX_ER_SHOU + "/follow";
            String URL_HOUSE_INITIATE_INTERVIEW = URL_PREFIX_ER_SHOU + "/interview/apply";
            //房源搜索
            String URL_HOUSE_SEARCH = URL_PREFIX_ER_SHOU + "/search";
            //房源列表
            String URL_HOUSE_LIST = URL_PREFIX_ER_SHOU + "/list";

            //房源详情
            String URL_HOUSE_DETAIL_ERSHOU = SCHEME_TAG + "://ershou/housedetail";
            /**
             * Gives ershou/house/detail, while URL_HOUSE_DETAIL_ERSHOU above gives
             * ershou/housedetail. The latter still starts with URL_PREFIX_ER_SHOU as raw text,
             * because no slash follows "house".
             */
            String URL_HOUSE_DETAIL =  URL_PREFIX_ER_SHOU + "/detail";

            String URL_HOUSE_SELECT = URL_PREFIX_ER_SHOU + "/select";
            /**
             * Both this and URL_HOUSE_SELECT sit under ershou/house; they differ only in the last
             * segment.
             */
            String URL_HOUSE_SELECT_COMPAT = URL_PREFIX_ER_SHOU + "/selecthouselist";
            //改价记录
            String URL_HOUSE_PRICE_CHANGE = URL_PREFIX_ER_SHOU + "/detail/modifyPriceRecord";
            // 楼盘动态
            String URL_HOUSE_COMMUNITY_DYNAMIC = URL_PREFIX_ER_SHOU + "/resblockDynamic";

            // 在线委托
            String URL_HOUSE_ONLINE_COMMISSION = URL_PREFIX_ER_SHOU + "/onlineCommission";
            // 历史委托
            String URL_HOUSE_HISTORY_DELEGATE = URL_PREFIX_ER_SHOU + "/historyDelegate";
            // 委托信息
            String URL_HOUSE_DELEGATE_INFO = URL_PREFIX_ER_SHOU + "/delegateInfo";

            String URL_HOUSE_TENANT_DEMAND = URL_PREFIX_ER_SHOU + "/tenantDemand";

            String URL_HOUSE_QUANTITY_SHARE = URL_PREFIX_ER_SHOU + "/quantityShare";

            String URL_HOUSE_CREDENTIAL_LIST = URL_PREFIX_ER_SHOU + "/credentialList";

            // 查看房源评论
            String HOUSE_COMMENT =  URL_PREFIX_ER_SHOU + "/detail/comment";
            // 房源评论编辑页
            String URL_HOUSE_COMMENT_EDIT = URL_PREFIX_ER_SHOU + "/detail/comment/edit";
            String HOUSE_SHARE_CALL =  URL_PREFIX_ER_SHOU + "/share/callShareActivity";
            /**
             * Built from SCHEME_LINKALLIANCE with the path ershou/keep, so it does not start with
             * URL_PREFIX_ER_SHOU, unlike most ERSHOU members.
             */
            String HOUSE_KEEP_TOOLS_SHARE = SCHEME_LINKALLIANCE + "ershou/keep/tools/share";
            /**
             * A literal equal to URL_PREFIX_ER_SHOU + "/detail/houseInfo". As text it also starts
             * with URL_HOUSE_DETAIL, as do URL_HOUSE_PRICE_CHANGE and HOUSE_COMMENT.
             */
            String HOUSE_INFO = "lianjiaatom://ershou/house/detail/houseInfo";


            /**
             * This literal and the three after it repeat the scheme text of SCHEME_FULL. Changing
             * SCHEME_TAG leaves them unchanged.
             */
            String URL_HOUSE_SURVEY_VERIFY = "lianjiaatom://ershou/house/verifyBookSurvey";
            String URL_HOUSE_INVALID_APPLY = "lianjiaatom://ershou/house/detail/applyInvalid";
            String URL_HOUSE_TAKE_LOOK_DETAIL = "lianjiaatom://ershou/house/takeLookDetail";
            String URL_HOUSE_CERTIFICATE_INFO = "lianjiaatom://ershou/house/detail/certificateInformation";


            String URL_HOUSE_PROPRIETOR_SPEAK = URL_PREFIX_ER_SHOU + "/proprietor/speak";
            // 更多筛选
            String URL_HOUSE_MORE_FILTER = URL_PREFIX_ER_SHOU + "/morefilter";
            /**
             * Inserts "/new" before morefilter, so it does not start with URL_HOUSE_MORE_FILTER;
             * the two are separate strings.
             */
            String URL_HOUSE_NEW_MORE_FILTER = URL_PREFIX_ER_SHOU + "/new/morefilter";
            String URL_HOUSE_SELECT_SEARCH = URL_PREFIX_ER_SHOU + "/select/search";

            String URL_HOUSE_SELECTED = URL_PREFIX_ER_SHOU + "/selected";
            /**
             * The audit-related paths below split between "/audit…" and "/auditing/…". Only the
             * "/auditing/" ones share that common segment.
             */
            String URL_HOUSE_REVIEW  = URL_PREFIX_ER_SHOU + "/audit";//房源审核
            String URL_HOUSE_COMMENT_REVIEW  = URL_PREFIX_ER_SHOU + "/auditing/houseComment";//房源评论审核

            String URL_CERTIFICATE_HOUSE_REVIEW = URL_PREFIX_ER_SHOU + "/auditing/certificates";//证照审核
            String URL_CERTIFICATE_HOUSE_REVIEW_RECORD = URL_PREFIX_ER_SHOU + "/auditing/certificatesRecord";//证照审核记录
            String URL_INVALIDATE_HOUSE_REVIEW = URL_PREFIX_ER_SHOU + "/auditing/invalid";//失效审核
            String URL_SPECIAL_HOUSE_REVIEW = URL_PREFIX_ER_SHOU + "/specialHouseAuditList";
            String URL_CERTIFICATE_HOUSE_INFO_REVIEW = URL_PREFIX_ER_SHOU + "/auditing/houseInfo";

            String URL_HOUSE_MAINTAINER_LIST  = URL_PREFIX_ER_SHOU + "/maintainerList";
            String URL_HOUSE_MAINTAINER_SELECT  = URL_PREFIX_ER_SHOU + "/maintenanceAgent";

            //二手房详情
            String URL_ERSHOU_DETAIL_ACTIVITY = SCHEME_TAG + "://ershou/house/detail/activity";
            /**
             * Equals URL_PREFIX_ER_SHOU + "/detail/new/activity", although it is written out. Like
             * the line above, it starts with URL_HOUSE_DETAIL as text.
             */
            String URL_ERSHOU_NEW_DETAIL_ACTIVITY =  SCHEME_TAG + "://ershou/house/detail/new/activity";

            String URL_EXCEED_HOUSE_REVIEW = URL_PREFIX_ER_SHOU + "/auditExceedPriceGroups";
        }


    }


    class Tenant {
        /**
         * Tenant pairs most values across two schemes, one from each prefix, with the same path.
         * It defines no PREFIXS array.
         */
        private static final String URL_PREFIX = SCHEME_TAG + "://tenant";
        private static final String URL_LINKALLIANCE_PREFIX = SCHEME_LINKALLIANCE + "tenant";

        public static final String HOME_PAGE = URL_PREFIX + "/homepage";
        /**
         * Same "tenant/homepage" path as HOME_PAGE, but on the SCHEME_LINKALLIANCE scheme.
         */
        public static final String COMMON_HOME_ALL = URL_LINKALLIANCE_PREFIX + "/homepage";

        //房客详情
        public static final String USER_CUSTOMER_DEMAND_DETAIL_CHANNEL = SCHEME_TAG + "://tenant/user_customer_demand_detail";
        //全渠道客户详情
        public static final String USER_CUSTOMER_DEMAND_DETAIL = SCHEME_LINKALLIANCE + "tenant/user_customer_demand_detail";
        //我的诉求详情
        public static final String MY_CUSTOMER_DEMAND_DETAIL = SCHEME_LINKALLIANCE + "tenant/my_customer_demand_detail";

        public static final String URL_HOUSE_RECOMMEND = URL_PREFIX + "/recommend_house_detail";
        public static final String URL_HOUSE_RECOMMEND_ALL = URL_LINKALLIANCE_PREFIX + "/recommend_house_detail";

        public static final String RECOMMEND_SELECT_ACTIVITY = URL_PREFIX + "/house_recommend_select_activity";
        /**
         * Writes SCHEME_LINKALLIANCE + "tenant/…" directly, which gives the same text as
         * URL_LINKALLIANCE_PREFIX + "/house_recommend_select_activity".
         */
        public static final String RECOMMEND_SELECT_ACTIVITY_ALL = SCHEME_LINKALLIANCE + "tenant/house_recommend_select_activity";

        public static final String URL_REJECT_EDITOR = URL_PREFIX + "/reject_editor";
        public static final String URL_RECOMMEND_MY_HOUSE = URL_PREFIX + "/recommend_my_house";

        public static final String URL_SQUARE_TOP_LIST = URL_PREFIX + "/square/topList";
    }

    class Xinxuan {
        /**
         * 添加客户
         */
        public static final String URL_ADDCUSTOMER = SCHEME_TAG + "://xinxuan/addcustomer";
        /**
         * The query "?type=0" is part of the constant. Any further parameter appended to it must
         * start with "&", not "?".
         */
        public static final String URL_DEALNEWS = SCHEME_TAG + "://xinxuan/dealnews?type=0";
        /**
         * 商机管理
         */
        public static final String URL_BUSINESS = SCHEME_TAG + "://xinxuan/opportunity";
        /**
         * Declared after three members that spell out the xinxuan host themselves. For example,
         * URL_ADDCUSTOMER equals URL_PREFIX + "/addcustomer".
         */
        private static final String URL_PREFIX = SCHEME_TAG + "://xinxuan";
        /**
         * 公池
         */
        public static final String URL_SHARE_POOL = URL_PREFIX + "/customer/share";
        /**
         * Mirrors NewHouse.URI_RECEIVER_RECOMMEND with the same path on a different host, although
         * the two field names differ.
         */
        public static final String URI_RECOMMEND = URL_PREFIX + "/customer/recommendpoollist";
        public static final String URL_CUSTOMER_TRANS = URL_PREFIX + "/recommend/agentlist";
    }

    class NewHouse {
        /**
         * 添加客户
         */
        public static final String URL_ADDCUSTOMER = SCHEME_TAG + "://newhouse/addcustomer";
        /**
         * As in Xinxuan, "?type=0" is built in, so extra parameters go after an "&".
         */
        public static final String URL_DEALNEWS = SCHEME_TAG + "://newhouse/dealnews?type=0";
        /**
         * 商机管理
         */
        public static final String URL_BUSINESS = SCHEME_TAG + "://newhouse/opportunity";
        /**
         * Comes after the first three members, which write the newhouse host out. The later
         * members build from it and produce the same shape of text.
         */
        private static final String URL_PREFIX = SCHEME_TAG + "://newhouse";
        /**
         * 公池
         */
        public static final String URL_SHARE_POOL = URL_PREFIX + "/customer/share";
        public static final String URI_RECEIVER_RECOMMEND = URL_PREFIX + "/customer/recommendpoollist";
        public static final String URL_CUSTOMER_TRANS = URL_PREFIX + "/recommend/agentlist";
    }

    class Franchisee {
        /**
         * Every Franchisee value is built from this prefix, so all of them start with the single
         * entry in PREFIXS.
         */
        private static final String URL_PREFIX = SCHEME_TAG + "://franchisee";

        /**
         * 门店 主数据 看版
         */
        public static final String URL_MAIN_DATA_BOARD = URL_PREFIX + "/dataBoard";
        public static final String URL_OUTSIDE_LOCATION = URL_PREFIX + "/getOutsideLocationFromApp";

        public static final String URL_COORDINATE_EDIT = URL_PREFIX + "/coordEdit";
        public static final String URL_SHOW_NOTE_VIEW = URL_PREFIX + "/showNoteView";
        /**
         * Placed in the middle of the field list, but initialization order does not matter here
         * because every value it reads is a compile-time constant.
         */
        public static final String[] PREFIXS = {URL_PREFIX};
        public static final String URL_ALLIANCE_EDIT = URL_PREFIX + "/edit";
        public static final String URL_ALLIANCE_LIST = URL_PREFIX + "/list";



        public static final String URL_STORE_DETAIL = URL_PREFIX + "/storeDetails";
        public static final String URL_TODO_LIST = URL_PREFIX + "/todolist";

        public static final String URL_STORE_RELEVANCY = URL_PREFIX + "/store/relevancy";

    }


    class Login {
        private static final String URL_PREFIX = SCHEME_TAG + "://login";

        public static final String URL_SPLASH = URL_PREFIX + "/splash";
        public static final String URL_LOGIN = URL_PREFIX + "/login";
        public static final String URL_UPDATE_PASSWORD = URL_PREFIX + "/modifyPassword";
        public static final String URL_MULTI_ACCOUNT = URL_PREFIX + "/multiAccount";
        public static final String URL_UPDATE_DIALOG = URL_PREFIX + "/updateDialog";
        public static final String URL_INSTALL_DIALOG = URL_PREFIX + "/installDialog";
        public static final String URL_SPLASH_FRAGMENT = URL_PREFIX + "/splashFragment";

        /**
         * The trailing comma is allowed in a Java array initializer. It leaves the array with
         * exactly one element.
         */
        public static final String[] PREFIXS = {
                URL_PREFIX,
        };

    }

    /**
     * 业务中台的uri
     * 业务中台主页
     */
    class Business {
        /**
         * The only value, URL_HOME, is built from this prefix, which is also the only entry in
         * PREFIXS.
         */
        private static final String URL_PREFIX = SCHEME_TAG + "://business";
        public static final String URL_HOME = URL_PREFIX + "/home";
        public static final String[] PREFIXS = new String[]{
                URL_PREFIX
        };
    }

    /**
     * 新的公用模块业务
     */
    class NewCommon {
        private static final String URL_PREFIX = SCHEME_TAG + "://common";
        /**
         * A literal under ershou/house. It starts with House's URL_PREFIX_ER_SHOU text, not with
         * the common prefix listed in NewCommon.PREFIXS.
         */
        public static final String URL_CONTRACT_PRE_PDF = "lianjiaatom://ershou/house/sign/previewpdf";
        public static final String URL_COMPONENT_IMG = URL_PREFIX + "/imgbrowser";
        public static final String[] PREFIXS = new String[]{
                URL_PREFIX
        };
    }

    class IM {
        /**
         * Has the same text as Main's private URL_PREFIX_IM. IM defines no PREFIXS array, so
         * outside code learns this host only through Main.PREFIXS.
         */
        private static final String URL_PREFIX = SCHEME_TAG + "://im";

        public static final String URL_CLOSE_IM = URL_PREFIX + "/close_im";
        public static final String URL_MESSAGE_LIST_ACTIVITY = URL_PREFIX + "/messagelist";
        public static final String URL_CATEGORY_CONVERSATION_LIST_FRAGMENT = URL_PREFIX + "/category_conversation_list_fragment";
        public static final String URL_MSG_OPTION = URL_PREFIX + "/msg_option";
        public static final String URL_NEW_PERSONAL_SERVICE = URL_PREFIX + "/new_personal_service";
        //IM搜索会话
        public static final String URL_SEARCH_CONVERSATION_FRAGMENT = URL_PREFIX + "/search_conversation_fragment";
        //IM双击定位未读会话
        public static final String URL_DOUBLE_CLICK_TAB_IM = URL_PREFIX + "/fast_position_unread_conv";
        //IM联系人搜索
        public static final String URL_SEARCH_CONTACT_ACTIVITY = "SearchContactActivity";

        /**
         * Sits under the im host with snake_case paths. Main.CHAT_DETAIL_ACTIVITY uses "/chat" on
         * the same host, so the two do not match.
         */
        public static final String URL_CHAT_DETAIL = URL_PREFIX + "/chat_detail";
        public static final String URL_CHAT_RELAY_LIST = URL_PREFIX + "/chat_relay_list";

        //Gallery
        public static final String URL_Gallery_IM = URL_PREFIX + "/gallery";

        public static final String URL_CHOOSE_VR_INTENT = URL_PREFIX + "/choose_vr_intent";

        //IM 聊天页
        public static class ChatUi {
            /**
             * Unlike the other URL_PREFIX fields this one is public, and it is a literal on a
             * scheme other than SCHEME_TAG. Its members never start with the IM prefix.
             */
            public static final String URL_PREFIX = "lianjiaim://im/chatui";
            public static final String URL_CREATE_GROUP_CONV = URL_PREFIX + "/createGroupConv";

            public static final String URL_ORG_LIST = URL_PREFIX + "/orgList";

            public static final String URL_CONTACT_LIST = URL_PREFIX + "/contactList";

            public static final String URL_ACCOUNT_CONV_DETAIL = URL_PREFIX + "/accountConvDetail";

            public static final String URL_SEARCH_CONTACT = URL_PREFIX + "/searchContact";

            public static final String URL_GROUP_JOIN_BY_QRCODE = URL_PREFIX + "/groupJoinByQrcode";
        }
    }

    class RentChannel {
        /**
         * Private prefix for the single member below. No PREFIXS array is published.
         */
        private static final String URL_PREFIX = SCHEME_TAG + "://rentchannel";

        // 公寓更多筛选页
        public static final String URL_APARTMENT_MORE_FILTER = URL_PREFIX + "/apartment_more_filter";
    }

    /**
     * Declared final, as are Flutter and Cadesk, so these groups cannot be subclassed. Both
     * members use different hosts (office and zhidao) and share no prefix.
     */
    final class Plugin {
        /**
         * 开屏页 uri
         */
        public static final String LEPLAY_SPLASH = SCHEME_TAG + "://office/broadcast";

        /**
         * 开屏页 uri（知道）
         */
        public static final String ZHIDAO_SPLASH = SCHEME_TAG + "://zhidao/home/splash";
    }

    /**
     * 托管管理
     */
    class Lease {
        /**
         * URL_LEASE_DETAIL and URL_HOSTING_HOUSE_DETAIL both end in "/detail", but only the second
         * has the trusteeship segment.
         */
        private static final String URL_PREFIX = SCHEME_TAG + "://lease";

        public static final String URL_HOSTING_HOUSE_DETAIL = URL_PREFIX + "/trusteeship/detail";
        public static final String URL_LEASE_DETAIL = URL_PREFIX + "/detail";

        /**
         * The initializer continues on the next line. The value ends in
         * "/easy_trusteeship/contact/search/activity" under the lease host.
         */
        public static final String URL_EASY_TRUSTEESHIP_CONTACT_SEARCH_ACTIVITY =
                URL_PREFIX + "/easy_trusteeship/contact/search/activity";
    }

    class GuideRoom {
        /**
         * A literal on a scheme other than SCHEME_TAG. Its scheme text matches
         * Negotiation.URL_LIVE_SDK_FULL, which is declared privately in a different class.
         */
        private static final String URL_PREFIX = "lianjialive://guideroom";

        public static final String URL_GUIDE_ROOM = URL_PREFIX + "/audience";
    }

    class Negotiation {
        private static final String URL_PREFIX = SCHEME_TAG + "://negotiation";
        /**
         * Already ends in "://", so URL_ENTER_LIVE_ROOM appends "negotiation/enterLive" with no
         * separator of its own.
         */
        private static final String URL_LIVE_SDK_FULL = "lianjialive://";

        public static final String URL_CHECK_INVITE = URL_PREFIX + "/show/check/invite";
        public static final String URL_CHOOSE_INVITE_TYPE = URL_PREFIX + "/choose/invite/type";
        public static final String URL_INVITE_BROKER = URL_PREFIX + "/invite/broker";
        public static final String URL_INVITE_HOST = URL_PREFIX + "/invite/host";
        // 直播 SDK 的入口
        public static final String URL_ENTER_LIVE_ROOM = URL_LIVE_SDK_FULL + "negotiation/enterLive";
    }

    final class Flutter {
        /**
         * The one value here duplicates House.URL_HOUSE_SMART_LOCK_BINDING: both resolve to the
         * flutter host with the path "/qrCode".
         */
        private static final String URL_PREFIX = SCHEME_TAG + "://flutter";

        public static final String URL_QR_CODE = URL_PREFIX + "/qrCode";
    }

    final class Cadesk {
        /**
         * Each Cadesk value adds a two-level path to the cadesk host. For example, TRACK_CLICK
         * ends in "://cadesk/track/click".
         */
        private static final String URL_PREFIX = SCHEME_TAG + "://cadesk";

        public static final String ACQUIRE_COORDINATE = URL_PREFIX + "/location/coordinate";
        /**
         * TRACK_CLICK and TRACK_EXPOSURE share the "/track/" segment and differ only in their
         * final segment.
         */
        public static final String TRACK_CLICK = URL_PREFIX + "/track/click";
        public static final String TRACK_EXPOSURE = URL_PREFIX + "/track/exposure";
    }
}
