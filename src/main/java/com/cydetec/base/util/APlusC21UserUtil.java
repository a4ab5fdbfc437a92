package com.cydetec.base.util;

import com.cydetec.alliance.common.util.CommonSwitchUtils;

/**
 * Whether the signed-in A+ user is tagged as a Century 21 user. The tag arrives with the user's
 * switch list from the server config.
 */
public class APlusC21UserUtil {

    /** Switch that tags an A+ user as Century 21. */
    private static final String SWITCH_APLUS_C21_USER = "APLUS_C21_USER";

    private static final APlusC21UserUtil INSTANCE = new APlusC21UserUtil();

    private APlusC21UserUtil() {
    }

    public static APlusC21UserUtil getInstance() {
        return INSTANCE;
    }

    public boolean isAPlusC21User() {
        return CommonSwitchUtils.getSwitchValueByKey(SWITCH_APLUS_C21_USER);
    }
}
