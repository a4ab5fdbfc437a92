package com.cydetec.alliance.common.model.login;

import java.io.Serializable;

/**
 * The agent's on-duty / off-duty push setting.
 */
public class PushSettingVo implements Serializable {

    public boolean status;
}
