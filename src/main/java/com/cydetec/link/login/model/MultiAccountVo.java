package com.cydetec.link.login.model;

import android.text.TextUtils;

import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.link.login.utils.SpInfoUtils;

/**
 * One saved account of the multi-account list, stored under "account_" plus its user name.
 */
public class MultiAccountVo {

    public String username;

    /**
     * Encrypted with VsckManager when isEncrypted is set.
     */
    public String password;

    public boolean isEncrypted;

    public AgentInfoVo agentInfo;

    /**
     * The account that is logged in now.
     */
    public boolean isCurrentAccount() {
        return TextUtils.equals(username, SpInfoUtils.getUsername());
    }
}
