/*
 * Collects the string keys that route method calls and page launches between modules, with one
 * nested class for each area. Nearly every value is a URI built from one of two scheme constants,
 * either by joining a per-class prefix to a path or as a full literal. No methods are defined, and
 * the only fields that are not final are the two identification keys in NewHouse. Interface fields
 * are implicitly public static final and nested classes implicitly public static, so callers read
 * a key such as MethodRouterUri.Login.IS_LOGIN without an instance. The path, not the constant
 * name, holds the meaning, and several names differ from their paths.
 */
package com.cydetec.alliance.common.bus;

/**
 * Fields declared here are implicitly public static final, so SCHEME_FULL and SCHEME_LINKALLIANCE
 * are compile-time constants that the nested classes join into their own keys.
 */
public interface MethodRouterUri {
    /**
     * Scheme used by most prefixes below; because it is a constant expression, a sum such as
     * SCHEME_FULL + "toast" is folded into one literal at compile time.
     */
    String SCHEME_FULL = "lianjiaatom://";
    /**
     * Second scheme, used by Platform.URL_START_IDENTITY and GUIDE.URL_PREFIX_FULL, so those keys
     * are not equal to SCHEME_FULL keys that have the same path.
     */
    String SCHEME_LINKALLIANCE = "linkalliance://";

    /**
     * Platform keys take three forms: URL_PREFIX plus a method name, SCHEME_FULL plus a path
     * outside platform/method, and full literals; GOTO_FLUTTER_TEL, for example, resolves to
     * SCHEME_FULL + "customer/method/afterTelBlock", which is the Customer prefix followed by
     * /afterTelBlock.
     */
    class Platform {
        /**
         * Private, so other classes see only the finished keys; for example, GET_ACCESS_KEY
         * becomes SCHEME_FULL + "platform/method/getAccessKey".
         */
        private static final String URL_PREFIX = SCHEME_FULL + "platform/method";

        // 获取平台的access key
        public static final String GET_ACCESS_KEY = URL_PREFIX + "/getAccessKey";

        /**
         * A literal under SCHEME_LINKALLIANCE with the platform/method path, so it equals
         * SCHEME_LINKALLIANCE + "platform/method/certification", not URL_PREFIX +
         * "/certification".
         */
        public static final String URL_START_IDENTITY = "linkalliance://platform/method/certification";

        public static final String URL_GET_START_CONTRACT_CAMERA_ACTIVITY_INTENT = URL_PREFIX + "/getStartContractCameraActivityIntent";

        public static final String URL_GET_RUSHI_MAIN_ACTIVITY_INTENT = URL_PREFIX + "/getRushiMainActivityIntent";

        /**
         * Written as a literal, but the string is equal to URL_PREFIX + "/onShake".
         */
        public static final String URL_ON_SHAKE = "lianjiaatom://platform/method/onShake";

        /**
         * The URL_SCHEME_* keys skip URL_PREFIX and put a path such as "toast" or "tel/message"
         * straight after SCHEME_FULL, so they sit outside the platform/method namespace.
         */
        public static final String URL_SCHEME_TOAST = SCHEME_FULL + "toast";

        public static final String URL_SCHEME_SMS = SCHEME_FULL + "tel/message";

        public static final String URL_SCHEME_COMMUNITY = SCHEME_FULL + "community";

        public static final String URL_SCHEME_REQUEST = SCHEME_FULL + "request";

        /**
         * Shares the tel/ segment with URL_SCHEME_SMS; only the last segment, tel or message,
         * tells the two apart.
         */
        public static final String URL_SCHEME_TEL = SCHEME_FULL + "tel/tel";

        public static final String URL_SCHEME_RUSHI_INDEX = SCHEME_FULL + "rushi/index";

        /**
         * The path begins with ershou/platform rather than platform, so this key is not under
         * URL_PREFIX.
         */
        public static final String URL_SCHEME_AUTHENTICATOR = SCHEME_FULL + "ershou/platform/authenticator";

        public static final String URL_SCHEME_PIC_STITCHING_MAIN = SCHEME_FULL + "picstitchingmain";

        public static final String URL_SCHEME_SHARE_PICTURE = SCHEME_FULL + "sharepicture";

        public static final String URL_SCHEME_HOUSE_VIDEO = SCHEME_FULL + "muse_project_init";

        public static final String URL_SCHEME_COPY_STRING = SCHEME_FULL + "universalTool/copyString";

        /**
         * This key and the next two share the web_path_compaign segment, which is spelled exactly
         * as written here.
         */
        public static final String URL_SCHEME_CLOSE = SCHEME_FULL + "web_path_compaign/web_path_close";

        public static final String URL_SCHEME_SHARE_TO_AGENT = SCHEME_FULL + "web_path_compaign/sharetoim";

        public static final String URL_SCHEME_SHARE_TO_PLATFORM = SCHEME_FULL + "web_path_compaign/share";

        public static final String URL_SCHEME_DISPOSE_BROWSE_MAGIC = SCHEME_FULL + "component/imgbrowser/magic";

        /**
         * URL_SCHEME_SAVE_IMAGE_WITH_URL begins with this same string and adds only the _url
         * suffix.
         */
        public static final String URL_SCHEME_SAVE_IMAGE = SCHEME_FULL + "component/saveimage";

        public static final String URL_SCHEME_SAVE_IMAGE_WITH_URL = SCHEME_FULL + "component/saveimage_url";

         /**
         * 截屏弹窗已显示
         * */
        public static final String POST_SCREEN_SHOT_DIALOG_SHOWED = SCHEME_FULL + "postScreenShotDialogShowed";
        /**
         * Like the dialog key above, this key and POST_POST_SHARE_ITEM_CLICKED put a single
         * segment straight after SCHEME_FULL.
         */
        public static final String POST_SCREEN_SHOT_BUTTON_CLICKED = SCHEME_FULL + "postScreenShotButtonClicked";
        /**
         * The constant name and the path differ: the value ends in postShareType.
         */
        public static final String POST_POST_SHARE_ITEM_CLICKED = SCHEME_FULL + "postShareType";
        /**
         * 获取通用webview的intent
         */
        public static final String URL_GET_COMMON_WEB_VIEW_INTENT = URL_PREFIX + "/getCommonWebViewIntent";

        /**
         * 解密
         */
        public static final String DECODE_CIPHER = URL_PREFIX + "/decodeCipher";

        /**
         * 获取contentView的高度
         */
        public static final String GET_CONTENT_VIEW_HEIGHT = URL_PREFIX + "/getContentViewHeight";

        /**
         * 电话后接口
         */
        public static final String GOTO_FLUTTER_TEL = SCHEME_FULL + "customer/method/afterTelBlock";

        /**
         * 打开小程序
         */
        public static final String URL_LAUNCH_MINI_PROGRAM = SCHEME_FULL +
                "platform/launchMiniProgram";
    }

    /**
     * Band is the only class here whose URL_PREFIX is public, so callers can read the band/method
     * base directly.
     */
    class Band {
        public static final String URL_PREFIX = SCHEME_FULL + "band/method";
        public static final String URL_METHOD_ENABLE_BAND = URL_PREFIX + "/enableBand";
        /**
         * The enable and disable keys differ only in their last segment under band/method.
         */
        public static final String URL_METHOD_DISABLE_BAND = URL_PREFIX + "/disableBand";
    }

    /**
     * Only SHOW_CONTACT_CHECK_DIALOG uses URL_PREFIX; the float-window keys use the
     * customer/handler and customer/input paths instead.
     */
    class Customer {
        private static final String URL_PREFIX = SCHEME_FULL + "customer/method";
        // IM消息界面显示关联客源悬浮窗口
        public static final String SHOW_IM_FLOAT_WINDOW = SCHEME_FULL + "customer/handler/im/chat";
        // 隐藏IM消息界面或者聊天列表界面 IM浮窗
        public static final String HIDE_IM_FLOAT_WINDOW = SCHEME_FULL + "customer/handler/im/chatList";

        // 显示联系方式校验弹窗
        public static final String SHOW_CONTACT_CHECK_DIALOG = URL_PREFIX + "/showContactCheckDialog";

        public static final String FUNC_BUILD_IM_FLOAT_WINDOW = SCHEME_FULL + "customer/input/buildImFloatWindow";
        /**
         * Flutter.FUNC_DESTROY_IM_FLOAT_WINDOW holds the same string, so either constant gives an
         * equal key.
         */
        public static final String FUNC_DESTROY_IM_FLOAT_WINDOW = SCHEME_FULL + "customer/input/destroyImFloatWindow";
    }

    class NewHouse {
        /**
         * This prefix is also rewritten by the two identification fields below, so changing its
         * text changes their values too.
         */
        private static final String URL_PREFIX = SCHEME_FULL + "newhouse/method";

        /**
         * Not final, so unlike the other keys this is not a compile-time constant: it is computed
         * when NewHouse is initialised and cannot serve as a switch case label. String.replace
         * swaps every "/method" in the prefix; the prefix contains it once, which gives
         * SCHEME_FULL + "newhouse/identification/method".
         */
        public static String CUSTOMER_IDENTIFICATION_DIALOG_METHOD = URL_PREFIX.replace("/method", "/identification") + "/method";
        /**
         * The same replace with "/identification/quick" gives SCHEME_FULL +
         * "newhouse/identification/quick/method"; a prefix containing "/method" twice would have
         * both occurrences rewritten.
         */
        public static String CUSTOMER_IDENTIFICATION_DIALOG_QUICK_METHOD = URL_PREFIX.replace("/method", "/identification/quick") + "/method";
        // 获取新房运行环境
        public static final String GET_EVT_TYPE = URL_PREFIX + "/getEnvType";
        // 前往闲聊
        public static final String GO_TO_CHAT_WITH_BUNDLE = URL_PREFIX + "/goToChatWithBundle";
        // 前往闲聊，传递新房房源卡片
        public static final String GO_TO_CHAT_WITH_NEW_HOUSECARD = URL_PREFIX + "/goToChatWithNewHouseCard";
        // 新房插件版本
        public static final String PLUGIN_VERSION = URL_PREFIX + "/pluginVersion";

    }

    /**
     * Uses two schemes: the create-room key and FUNC_SHOW_REMIND_DIALOG use SCHEME_FULL, while the
     * prompt, full remind and rob keys use SCHEME_LINKALLIANCE.
     */
    class GUIDE {
        /**
         * Despite the FULL in its name, this prefix is built on SCHEME_LINKALLIANCE, not
         * SCHEME_FULL.
         */
        private static final String URL_PREFIX_FULL = SCHEME_LINKALLIANCE + "guide";
        /**
         * Qualified as MethodRouterUri.SCHEME_FULL, which is the same constant as the bare name
         * used in the other classes.
         */
        private static final String URL_PREFIX = MethodRouterUri.SCHEME_FULL + "guide";

        // 创建跟客引导群
        public static final String FUNC_CREATE_GUIDE_ROOM = URL_PREFIX + "/createRoom";

        // 返回跟客引导弹窗是否正在显示
        public static final String FUNC_IS_PROMPT_DIALOG_SHOWING = URL_PREFIX_FULL + "/isPromptDialogShowing";

        // 显示跟客引导提示弹窗
        public static final String FUNC_SHOW_REMIND_DIALOG = URL_PREFIX + "/showRemindDialog";

        /**
         * Same path as FUNC_SHOW_REMIND_DIALOG but a different scheme, so the two strings are not
         * equal.
         */
        public static final String FUNC_SHOW_REMIND_DIALOG_FULL = URL_PREFIX_FULL + "/showRemindDialog";
        // 显示跟客引导抢生意弹窗
        public static final String FUNC_SHOW_ROB_DIALOG = URL_PREFIX_FULL + "/showRobDialog";

    }

    /**
     * Apart from FUNC_DESTROY_IM_FLOAT_WINDOW, the values are full literals that span several path
     * areas rather than one module prefix.
     */
    class Flutter {
        public static final String START_SPECIAL_URI_ACTION = "lianjiaatom://flutter/do/scheme/action";

        /**
         * Has no scheme or path, so unlike its neighbours it is a plain name, not a route URI.
         */
        public static final String FLUTTER_URL = "flutter_url";

        public static final String START_MAIN_CONTRACT_PAGE = "lianjiaatom://common/template/task/template_input";
        public static final String START_UPLOAD_CONTRACT_PAGE = "lianjiaatom://common/template/task/template_upload_contract";

        /**
         * The two container keys differ only in their final segment, container or
         * notitlebarcontainer.
         */
        public static final String FLUTTER_CONTAINER_URL = "lianjiaatom://flutter/base/container";
        public static final String FLUTTER_CONTAINER_NOTITLEBAR_URL = "lianjiaatom://flutter/base/notitlebarcontainer";

        public static final String CUSTOMER_DETAIL_START_WEB_VIEW = "lianjiaatom://customer/detail/start/web/view";

        /**
         * The get and save settings keys share the mine/setting path and differ only in their last
         * segment.
         */
        public static final String GET_AUTO_REPLY_SETTINGS = "lianjiaatom://mine/setting/get_auto_reply";
        public static final String SAVE_AUTO_REPLY_SETTINGS = "lianjiaatom://mine/setting/save_auto_reply";

        public static final String GET_MSG_SETTINGS = "lianjiaatom://mine/setting/get_msg_settings";

        public static final String SAVE_MSG_SETTINGS = "lianjiaatom://mine/setting/save_msg_settings";

        /**
         * Has the same value as Customer.FUNC_DESTROY_IM_FLOAT_WINDOW.
         */
        public static final String FUNC_DESTROY_IM_FLOAT_WINDOW = SCHEME_FULL + "customer/input/destroyImFloatWindow";

        /************************************** 房源证件照片信息 ********************************************/
        public static final String ERSHOU_HOUSE_CERTIFICATE_PHOTO_UPLOAD = "lianjiaatom://ershou/house/certificatePhotoUpload";

        /**
         * The upload, browse and grid-view keys share the ershou/house path and differ only in
         * their final segment.
         */
        public static final String ERSHOU_HOUSE_CERTIFICATE_PHOTO_BROWSE = "lianjiaatom://ershou/house/certificatePhotoBrowse";

        public static final String ERSHOU_HOUSE_CERTIFICATE_PHOTO_GRIDVIEW = "lianjiaatom://ershou/house/certificatePhotoGridView";

    }

    /**
     * Builds keys in two steps: URL_PREFIX_IM gives the im base and URL_PREFIX adds /method to it.
     * URL_IS_GROUP_CONV_QRCODE instead sits under SCHEME_FULL + "ljim".
     */
    class IM {
        private static final String URL_PREFIX_IM = SCHEME_FULL + "im";
        private static final String URL_PREFIX = URL_PREFIX_IM + "/method";
        // IM本地缓存清理
        public static final String CLEAR_CACHE = URL_PREFIX + "/clearCache";

        public static final String URL_START_CONTACT_LIST_ACTIVITY = URL_PREFIX + "/contactList";

        // 判断是否是扫群二维码
        public final static String URL_IS_GROUP_CONV_QRCODE = SCHEME_FULL + "ljim/is_group_conv_qrcode_url";
        // 通过群二维码扫码进入加群
        public final static String URL_START_GROUP_JOIN_BY_QRCODE_ACTIVITY = URL_PREFIX + "/groupJoinByQrcode";

        // 账户消息详情，跟助手的聊天窗口，收件箱
        public final static String URL_START_ACCOUNTCONV_DETAIL_ACTIVITY = URL_PREFIX + "/accountConvDetail";

        // 展示组织结构树
        public final static String URL_START_ORGLIST_ACTIVITY = URL_PREFIX + "/startOrgList";

        /**
         * Sits under im/, not im/method, and is a different path from
         * Main.CLEAR_CONV_UNREAD_COUNT, which uses main/method.
         */
        public final static String URL_CLEARCONVUNREADCOUNT = SCHEME_FULL + "im/clear_conv_unread_count";
    }
    /**
     * Most keys are added to house/method; URL_HOUSE_SMART_LOCK and the last four literals use
     * ershou paths instead.
     */
    class House {
        private static final String URL_PREFIX = SCHEME_FULL + "house/method";
        //获取房源卡片信息
        public static final String GET_HOUSE_FEED_DATA = URL_PREFIX + "/getHousePushFeedData";
        //存储房源卡片信息到平台
        public static final String SET_HOUSE_FEED_DATA = URL_PREFIX + "/setHousePushFeedData";
        public static final String URL_HOUSE_UPLOAD_KEY = URL_PREFIX + "/uploadKey";
        /**
         * Not under URL_PREFIX: the path is ershou/house/detail/smartLock.
         */
        public static final String URL_HOUSE_SMART_LOCK = SCHEME_FULL + "ershou/house/detail/smartLock";
        public static final String URL_HOUSE_USE_KEY = URL_PREFIX + "/useKey";
        public static final String URL_HOUSE_CHECK_ADDRESS = URL_PREFIX + "/checkAddress";
        public static final String URL_HOUSE_FOCUS_RESBLOCK = URL_PREFIX + "/focusResblock";
        public static final String URL_HOUSE_CHECK_RISK_INFO = URL_PREFIX + "/checkRiskInfo";
        /**
         * The name says UNFOCUS, but the path is cancelFocusResblock, the counterpart of
         * focusResblock above.
         */
        public static final String URL_HOUSE_UNFOCUS_RESBLOCK = URL_PREFIX + "/cancelFocusResblock";
        public static final String URL_HOUSE_QUANTITY_SHARE_METHOD = URL_PREFIX + "/quantityShare";
        public static final String URL_HOUSE_RECOMMEND_HOLDER = URL_PREFIX + "/recommendHolder";
        public static final String URL_HOUSE_MERGE_PICTURE = URL_PREFIX + "/mergePicture";
        public static final String URL_HOUSE_BOOK_SURVEY = URL_PREFIX + "/bookSurvey";
        public static final String URL_HOUSE_MODIFY_DETAIL = URL_PREFIX + "/modifyDetail";
        public static final String URL_HOUSE_CHECK_FLOOR = URL_PREFIX + "/checkFloor";
        public static final String URL_HOUSE_BIG_PROPRIETOR = URL_PREFIX + "/bigProprietor";
        public static final String URL_HOUSE_ADD_SHARE_LIST = URL_PREFIX + "/addShareHouseList";
        public static final String URL_HOUSE_MODIFY_PRICE = URL_PREFIX + "/modifyPrice";
        public static final String URL_HOUSE_UPDATE_GRADE = URL_PREFIX + "/updateGrade";
        public static final String URL_HOUSE_RETURN_KEY = URL_PREFIX + "/returnKey";
        public static final String URL_HOUSE_PUBLISH_TIME = URL_PREFIX + "/publishTime";
        public static final String TO_SHARE_HOUSE = URL_PREFIX + "/toShareHouse";
        public static final String URL_HOUSE_VR_ONLINE_SHOW = URL_PREFIX + "/vrOnlineShow";
        /**
         * From here on the keys are full literals in the ershou area rather than URL_PREFIX joins.
         */
        public static final String REFRESH_HOUSE_DETAIL = "lianjiaatom://ershou/house/refreshHouseDetail";
        public static final String TO_ADD_HOUSE = "lianjiaatom://ershou/addhouse";
        public static final String TO_CHAT_WITH_MSG = "lianjiaatom://ershou/im/sendMessageToUser";
        /**
         * The path ends in getListListImageUrl, spelled as written, not in a form taken from the
         * constant name.
         */
        public static final String GET_HOUSE_CARD_IMAGE_URL = "lianjiaatom://ershou/house/getListListImageUrl";
    }
    /**
     * Every key here is URL_PREFIX plus a method name, so all of them share the login/method base.
     */
    class Login {
        private static final String URL_PREFIX = SCHEME_FULL + "login/method";
        public static final String GET_AGENT_INFO = URL_PREFIX + "/getAgentInfo";
        public static final String GET_CITY_CODE = URL_PREFIX + "/getCityCode";
        public static final String GET_CONFIG_INFO_VO = URL_PREFIX + "/getConfigInfoVo";
        public static final String GET_CURRENT_FESTIVAL_TEMPLATE = URL_PREFIX + "/getCurrentFestivalTemplate";
        public static final String GET_FESTIVAL_LIST_CONFIG = URL_PREFIX + "/getFestivalListConfig";
        /**
         * The name reads IMA, but the path is /getImgFile.
         */
        public static final String GET_IMA_FILE = URL_PREFIX + "/getImgFile";
        public static final String GET_INDEX_CONFIG_INFO_VO = URL_PREFIX + "/getIndexConfigVo";
        public static final String GET_LOCATED_CITY_CODE = URL_PREFIX + "/getLocatedCityCode";
        public static final String GET_MAINPAGE_CONFIG_INFO_VO = URL_PREFIX + "/getMainPageConfigVo";
        public static final String GET_SPLASH_SCREEN_ACTIVITY_CLASS = URL_PREFIX + "/getSplashScreenActivityClass";
        public static final String GET_SWITCH_VALUE = URL_PREFIX + "/getSwitchValue";
        public static final String GET_TAB = URL_PREFIX + "/getTab";
        public static final String GET_TGT = URL_PREFIX + "/getTgt";
        public static final String GET_TOKEN = URL_PREFIX + "/getToken";
        public static final String GET_UPGRADE_TYPE = URL_PREFIX + "/getUpgradeType";
        public static final String GET_USER_CODE = URL_PREFIX + "/getUserCode";
        public static final String HAS_NEW_HOUSE_HOUSE_DYNAMIC = URL_PREFIX + "/hasNewhouseHouseDynamic";
        public static final String IS_LOGIN = URL_PREFIX + "/isLogin";
        public static final String IS_MANAGER = URL_PREFIX + "/isManager";
        public static final String LOG_OUT = URL_PREFIX + "/logout";
        public static final String SET_AGENT_INFO = URL_PREFIX + "/setAgentInfo";
        public static final String SET_CONFIG_INFO_VO = URL_PREFIX + "/setConfigInfoVo";
        public static final String SET_FESTIVAL_LIST_CONFIG = URL_PREFIX + "/setFestivalListConfig";
        public static final String SET_INDEX_CONFIG_INFO_VO = URL_PREFIX + "/setIndexConfigVo";
        public static final String SET_MAINPAGE_CONFIG_INFO_VO = URL_PREFIX + "/setMainPageConfigVo";
        public static final String SET_UPGRADE_TYPE = URL_PREFIX + "/setUpgradeType";
        public static final String SET_USER_AVATOR = URL_PREFIX + "/setUserAvator";
    }
    /**
     * Every key is added to main/method, with paths that mix camelCase and snake_case, such as
     * /im_state_reset.
     */
    class Main {
        /**
         * GET_EVT_TYPE below has the same suffix as NewHouse.GET_EVT_TYPE, but this prefix makes
         * the two strings different.
         */
        private static final String URL_PREFIX = SCHEME_FULL + "main/method";

        /**
         * 切换App图标
         */
        public static final String CHANGE_ICON = URL_PREFIX + "/changeIcon";

        /**
         * 清除统计数据
         */
        public static final String CLEAR_ANALYTICS_DATA = URL_PREFIX + "/clearAnalyticsData";

        /**
         * 一级域名
         */
        public static final String GET_DOMAIN = URL_PREFIX + "/getDomain";

        /**
         * 获取DUID
         */
        public static final String GET_DUID = URL_PREFIX + "/getDuid";

        // 通过一个函数获取各种客户端信息
        public static final String GET_CLIENT_INFO = URL_PREFIX + "/getClientInfo";

        /**
         * 清除缓存的所有未读消息数
         */
        public static final String CLEAR_CONV_UNREAD_COUNT = URL_PREFIX + "/clearConvUnreadCount";

        /**
         * Base URL
         */
        public static final String GET_BASE_URL = URL_PREFIX + "/getBaseUrl";

        /**
         * session
         */
        public static final String GET_SESSION = URL_PREFIX + "/getSession";


        /**
         * 插件模块更新
         */
        public static final String UPDATE_PLUGIN = URL_PREFIX + "/updatePlugin";
        /**
         * 查询某个插件的版本信息
         */
        public static final String GET_LOADED_PLUGIN_INFO = URL_PREFIX + "/getLoadedPluginInfo";
        /**
         * 当前渠道
         */
        public static final String GET_PACKAGE_CHANNEL = URL_PREFIX + "/getPackageChannel";
        /**
         * 获取提交代码的git hash
         */
        public static final String GET_GIT_VERSION = URL_PREFIX + "/getGitVersion";

        /**
         * 打开平台WebView
         */
        public static final String OPEN_MAPPING = URL_PREFIX + "/openMapping";

        /**
         * 是否是测试或灰度环境,true,false
         */
        public static final String IS_LOG_ENABLE = URL_PREFIX + "/isLogEnv";

        /**
         * The name ends in STATE_STATE, but the path it routes is /im_state_reset.
         */
        public final static String URL_IM_STATE_STATE = URL_PREFIX + "/im_state_reset";

        /**
         * 获取模板完成icon url
         */
        public final static String GET_TEMPLATE_ICON_PATH = URL_PREFIX + "/getTemplateIconPath";

        public static final String REPORT_SHUZILM = URL_PREFIX + "/reportShuzilm";
        //同步token到alliance
        public static final String SYNC_TOKEN_TO_ALLIANCE = URL_PREFIX + "/sync_token_to_alliance";

        //同步环境配置到host module
        public static final String SYNC_UICONFIG_TO_HOST = URL_PREFIX + "/sync_uiconfig_to_host";
        //同步经济人个人信息到alliance
        public static final String SYNC_AGENTINFO_TO_ALLIANCE = URL_PREFIX + "/sync_agentinfo_to_alliance";

        //初始化openIM
        public static final String URL_INIT_OPEN_IM = URL_PREFIX + "/init_open_im";
        //是否使用房源模块
        public static final String HAS_HOUSE_TAB = URL_PREFIX + "/hasHouseTab";

        // 跳转到选择联系人页面
        public static final String GO_TO_CHOOSE_CHAT_USER_ACTIVITY = URL_PREFIX + "/goToChooseChatUserActivity";

        /**
         * GO_TO_CHAT and the GO_TO_CHAT_WITH_* keys below are paths under main/method, separate
         * from the goToChatWith* keys in NewHouse under newhouse/method.
         */
        public static final String GO_TO_CHAT = URL_PREFIX + "/goToChat";

        // 环境

        public final static String GET_EVT_TYPE = URL_PREFIX + "/getEnvType";
        // 前往闲聊——普通文本
        public final static String GO_TO_CHAT_WITH_TEXT = URL_PREFIX + "/goToChatWithText";
        // 前往闲聊——图片
        public final static String GO_TO_CHAT_WITH_IMAGE = URL_PREFIX + "/goToChatWithImage";

        // 前往ucid 闲聊
        public final static String GO_TO_CHAT_WITH_UCID = URL_PREFIX + "/goToChatWithUcid";

        // 前往闲聊——预约卡片
        public final static String GO_TO_CHAT_WITH_BOOKSHOWCARD = URL_PREFIX + "/goToChatWithBookShowCard";

        /**
         * Routes /goSchemeAction under main/method, which is a different string from
         * Flutter.START_SPECIAL_URI_ACTION and its flutter/do/scheme/action path.
         */
        public final static String GO_SCHEME_ACTION = URL_PREFIX + "/goSchemeAction";

        /**
         * Like the rest of Main, this value is a compile-time constant, so the string is fixed
         * where it is used.
         */
        public final static String SEND_MSG_DIRECTLY = URL_PREFIX + "/sendMsgDirectly";
    }
}
