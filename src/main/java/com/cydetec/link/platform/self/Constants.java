/*
 * Groups deep-link and web addresses as constants, mostly in debug and release pairs. Two are
 * app-scheme pages, for role switching and mobile-number change; the rest are web pages for store
 * coins, store level and evaluations.
 */
package com.cydetec.link.platform.self;

public interface Constants {

    // fjh
    String SCHEME_FJH_SWITCH_ROLE_DEBUG = "lianjiaatom://newhouse/company/manager";
    String SCHEME_FJH_SWITCH_ROLE_RELEASE = "lianjiaatom://newhouse/company/manager";
    /**
     * This entry has no debug/release pair; the one address serves both builds.
     */
    String SCHEME_FJH_MODIFY_MOBILE = "lianjiaatom://flutter/boost/page?flutter_url=fjh/agent/changeMobile&flutter_action=1";

    // 门店商机币
    String SCHEME_STORE_COINS_DEBUG = "http://test-banner.example/shangJi/my";
    String SCHEME_STORE_COINS_RELEASE = "https://brand.example/shangJi/my";

    // 店铺等级（对外）
    String SCHEME_STORE_LEVEL_DEBUG = "http://test-score.example/#/StoreGradeDetail";
    String SCHEME_STORE_LEVEL_RELEASE = "https://score.example/#/StoreGradeDetail";

    // 评价
    String SCHEME_EVALUATED_FJH_DEBUG = "http://test-review.example/evaluate/list?activedTab=3";
    String SCHEME_EVALUATED_FJH_RELEASE = "https://review.example/evaluate/list?activedTab=3";
}
