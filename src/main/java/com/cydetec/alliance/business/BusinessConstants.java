/*
 * Holds constants shared across the business module.
 */
package com.cydetec.alliance.business;

public class BusinessConstants {

    public static final int debounceInMillis = 300;
    /**
     * When this many keywords are set, the configuration screen hides its add button.
     */
    public static final int maxKeywordsSize = 5;        // 商机设置的关键字个数

    public static final String shangjiTypeCode = "shangjiTypeCode";
    public static final String SEARCH_PREFERENCE_PREFIX = "search_history_";    // store preference key配置前缀
}
