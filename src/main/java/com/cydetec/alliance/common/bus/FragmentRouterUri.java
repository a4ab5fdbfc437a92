/*
 * Route addresses for fragments, grouped by module in nested classes; each address is SCHEME_FULL,
 * a module segment and a path. Interface fields are implicitly public static final and nested
 * classes implicitly public static, so each constant is a compile-time string, read as
 * FragmentRouterUri.Platform.MAIN_PAGE and so on. Compile-time constants are copied into the code
 * that uses them, so a changed value reaches callers only when they are recompiled.
 */
package com.cydetec.alliance.common.bus;

public interface FragmentRouterUri {

    String SCHEME_FULL = "lianjiaatom://";

    class Platform {
        /**
         * The prefix is SCHEME_FULL + "platform/fragment", so MAIN_PAGE is SCHEME_FULL +
         * "platform/fragment/home".
         */
        private static final String URL_PREFIX = SCHEME_FULL + "platform" + "/fragment";

        public static final String MAIN_PAGE =  URL_PREFIX + "/home";
        public static final String COMMON_WEBVIEW = URL_PREFIX + "/common/webView";
        public static final String SELF_HOME_PAGE = URL_PREFIX + "/self";
        public static final String CHAT_BTN = URL_PREFIX + "/chat/btn";
        /**
         * Built from pieces but equal to URL_PREFIX + "/home/webView", a path below MAIN_PAGE's.
         */
        public static final String HOME_WEBVIEW = URL_PREFIX + "/home/" + "webView";
        public static final String MESSAGE_LIST = URL_PREFIX + "/message/" + "list";
    }

    class NewHouse {
        /**
         * NewHouse and Xinxuan hold the same six paths under different module segments, so for
         * example their HOUSE_LIST values differ only in "newhouse" versus "xinxuan".
         */
        private static final String URL_PREFIX = SCHEME_FULL + "newhouse" + "/fragment";

        public static final String HOUSE_LIST = URL_PREFIX + "/resblock/list";
        public static final String HOUSE_SEARCH = URL_PREFIX + "/resblock/search";
        public static final String CUSTOMER_FEED = URL_PREFIX + "/customer/feed";
        public static final String CUSTOMER_SEARCH = URL_PREFIX + "/customer/search";
        public static final String CUSTOMER_LIST = URL_PREFIX + "/customer/list";
        public static final String OPPORTUNITY_MANAGER = URL_PREFIX + "/opportunity/manager";
    }

    class Xinxuan {
        private static final String URL_PREFIX = SCHEME_FULL + "xinxuan" + "/fragment";

        public static final String HOUSE_LIST = URL_PREFIX + "/resblock/list";
        public static final String HOUSE_SEARCH = URL_PREFIX + "/resblock/search";
        public static final String CUSTOMER_FEED = URL_PREFIX + "/customer/feed";
        public static final String CUSTOMER_SEARCH = URL_PREFIX + "/customer/search";
        public static final String CUSTOMER_LIST = URL_PREFIX + "/customer/list";
        public static final String OPPORTUNITY_MANAGER = URL_PREFIX + "/opportunity/manager";
    }

    class Lease {
        /**
         * This prefix ends in "/" and has no "/fragment" segment, so paths are appended without a
         * leading slash; URL_MAIN_FRAGMENT is SCHEME_FULL + "lease/main/fragment".
         */
        private static final String URL_PREFIX = SCHEME_FULL + "lease" + "/";

        // 搜索建筑建议列表页面
        public static final String URL_SEARCH_BUILD_SUG_FRAGMENT = URL_PREFIX + "search/build/sugfragment";
        // 易托管，首页的搜索建筑的建议
        public static final String URL_TRUSTEESHIP_SEARCH_SUG_FRAGMENT = URL_PREFIX + "trusteeship/search/sugfragment";
        // 易托管，首页的搜索结果
        public static final String URL_TRUSTEESHIP_SEARCH_RESULT_FRAGMENT = URL_PREFIX + "trusteeship/search/resultfragment";
        // 易托管，首页
        public static final String URL_TRUSTEESHIP_MAIN_FRAGMENT = URL_PREFIX + "trusteeship/main/fragment";
        public static final String URL_MAIN_FRAGMENT = URL_PREFIX + "main/fragment";
        public static final String URL_LEASE_DETAIL = URL_PREFIX + "detail";
        // 加载 更多房源界面
        public static final String URL_LEASE_MORE_DETAIL = URL_PREFIX + "more/detail";
        // 易托管的通讯录页面
        public static final String URL_EASY_TRUSTEESHIP_CONTACT_FRAGMENT = URL_PREFIX + "easy_trusteeship/contact/fragment";
        // 易托管更多筛选
        public static final String URL_TRUSTEESHIP_MOREFILTER = URL_PREFIX + "trusteeship/morefilter";
        // 易托管的房源详情
        public static final String URL_LEASE_TRUSTEESHIP_HOUSE_DETAIL = URL_PREFIX + "trusteeship/detail";
    }

    class RentChannel {
        /**
         * Same "lease/" prefix as Lease, so these paths share its namespace; APARTMENT_LIST is
         * SCHEME_FULL + "lease/apartment" and must not clash with any Lease path.
         */
        private static final String URL_PREFIX = SCHEME_FULL + "lease" + "/";

        public static final String APARTMENT_LIST = URL_PREFIX + "apartment";
        public static final String RENT_CHANNEL_FILTER = URL_PREFIX + "apartment/filter";

    }

    class Customer {
        private static final String URL_PREFIX = SCHEME_FULL + "customer" + "/fragment";

        public static final String CUSTOMER_SOURCE = URL_PREFIX + "/source";
    }

    class House {
        private static final String URL_PREFIX = SCHEME_FULL + "house" + "/fragment";

        public static final String HOUSE_SOURCE = URL_PREFIX + "/source";
        public static final String HOUSE_MULTI_RENT_LIST = URL_PREFIX + "/multirent";
        public static final String HOUSE_SELECT = URL_PREFIX + "/select";
    }

    class Main {
        private static final String URL_PREFIX = SCHEME_FULL + "main" + "/fragment";
    }
}
