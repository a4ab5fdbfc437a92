package com.cydetec.common.dig.refer.page;

import com.cydetec.alliance.common.dig.PageIdUtil;
import com.cydetec.alliance.common.util.NetHeaderDataUtil;

/**
 * The product id and the page (ui code) that analytics events are tagged with now.
 */
public class PageUICode {

    public static String getPid() {
        return NetHeaderDataUtil.getChannlePid();
    }

    /**
     * The page id of the activity on top.
     */
    public static String getDigUICode() {
        return PageIdUtil.getTopPageId();
    }
}
