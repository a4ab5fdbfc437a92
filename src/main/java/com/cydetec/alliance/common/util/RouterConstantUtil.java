/*
 * Holds string constants grouped by feature area in nested classes, which callers reach as
 * RouterConstantUtil.Group.NAME. Nothing here has behaviour; each value has to match wherever the
 * same string is read back, so a value should change only together with all its uses.
 */
package com.cydetec.alliance.common.util;

public class RouterConstantUtil {

    /**
     * Platform, Login, Main, House and Customer are inner rather than static classes; their
     * compile-time constants are still reached through the class name, with no instance needed.
     */
    public class Platform{

        /**
         *平台首页配置信息
         */
        public static final String PLATFORM_MAINPAGE_CONFIG_VO = "main_page_resource_vo";

        public static final String CLOUD_PLUGIN_PAGE_SCHEMA = "cloud_plugin_page_schema";

        public static final String CLOUD_PLUGIN_PACKAGENAME = "cloud_plugin_packagename";

        public static final String CLOUD_PLUGIN_INFO = "cloud_plugin_info";

    }

    public class Login{

        /**
         * Values share the login_ prefix; LOGIN_UPGRADE_APK_FILE_PATH holds "login_apk_path",
         * which does not match its name.
         */
        public static final String LOGIN_TEMPLATE_VO = "login_templateVo";

        public static final String LOGIN_TEMPLATE_LIST = "login_templateList";

        public static final String LOGIN_CONFIG_INFOVO = "login_configInfoVo";

        public static final String LOGIN_AGENT_INFO = "login_agentInfo";

        public static final String LOGIN_IMG_TYPE = "login_imgType";

        public static final String LOGIN_IMAGE_URL = "login_imageUrl";

        public static final String LOGIN_KEY = "login_key";

        public static final String LOGIN_UPGRADE_TYPE = "login_upgrade_type";

        public static final String LOGIN_UPGRADE_APK_FILE_PATH = "login_apk_path";

    }

    /**
     * IM is the only static nested class; its two service keys carry a package-style prefix
     * instead of a short word.
     */
    public static class IM{

        public static final String CONV_TYPE_LIST = "conv_type_list";

        public static final String KEY_SERVICE_CONV_ID = "com.torneza.im.owner.KEY_SERVICE_CONV_ID";

        public static final String KEY_SERVICE_TYPE = "com.torneza.im.owner.KEY_SERVICE_TYPE";

        public static final String MSG_TYPE = "msg_type";

        public static final String MSG_CONTENT = "msg_content";

    }

    public class Main{

        /**
         * Values here are short bare words, so a constant in another group with an equal value
         * names the same entry.
         */
        public static final String EXTRA_MAIN_CONTENT = "content";

        public static final String EXTRA_MAIN_URL = "url";

        public static final String EXTRA_MAIN_FORWARD = "forward";

        //存放消息的id
        public static final String EXTRA_MAIN_UNREAD_ID = "id";

        public static final String EXTRA_TAB_KEY = "sub_tab";

        public static final String EXTRA_MAIN_UCID = "ucid";

        public static final String EXTRA_MAIN_ACCOUNT_ID = "accountId";

        public static final String EXTRA_MAIN_BUNDLE = "bundle";

        public static final String EXTRA_MAIN_TYPE = "type";

        public static final String EXTRA_MAIN_SHAREMODEL = "shareModel";

        public static final String EXTRA_MAIN_ALL_USERINFO = "userInfos";

        public static final String EXTRA_MAIN_BOOKSHOW_DATA = "bookShowData";
        
        public static final String EXTRA_MAIN_MESSAGE = "message";

        public static final String USER_ID = "userId";
    }


    public class House{

        public static final String HOUSE_FEED_DATA = "house_feed_data";

        public static final String HOUSE_HOUSEID = "house_houseId";

    }

    public class Customer{

        public static final String CUSTOMER_IM_PUSH_CONVID = "convId";

        /**
         * Calling this throws; as an inner class, Customer would also need an outer
         * RouterConstantUtil instance to be created.
         */
        private Customer() {
            throw new IllegalStateException("Utility class");
        }

    }

}
