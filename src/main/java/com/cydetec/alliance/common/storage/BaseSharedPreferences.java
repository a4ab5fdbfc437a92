/*
 * Static accessors over the SPManager singleton for the stored login info and two page refer
 * strings, one for the current page and one kept for the next page. String reads return an empty
 * string when unset.
 */
package com.cydetec.alliance.common.storage;

import com.cydetec.alliance.common.model.login.AgentInfoVo;

public class BaseSharedPreferences {

    public static final String PAGE_REFER = "current_page_refer_id";
    public static final String PAGE_REFER_FOR_NEXT = "next_page_refer";
    public static final String LINK_LOGIN_INFO_KEY = "com.torneza.config.LINK_LOGIN_INFO_KEY_212";

    public static AgentInfoVo getLoginResultInfo() {
        // Read only; nothing here writes this key.
        return SPManager.getInstance().getObject(LINK_LOGIN_INFO_KEY, AgentInfoVo.class);
    }

    public static String getRefer() {
        return SPManager.getInstance().getString(PAGE_REFER, "");
    }

    public static void setRefer(String refer) {
        SPManager.getInstance().save(PAGE_REFER, refer);
    }

    public static void setReferForNextPage(String refer) {
        SPManager.getInstance().save(PAGE_REFER_FOR_NEXT, refer);
    }

    public static String getReferForNextPage() {
        return SPManager.getInstance().getString(PAGE_REFER_FOR_NEXT, "");
    }
}
