/*
 * Pairs a switch key with its display value, as listed in ConfigInfoV2.switchTitle.
 */
package com.cydetec.alliance.common.model.login;

/**
 * 转盘或者跟单开关状态的标题
 */

public class SwitchTitle {

    public String key;

    public String val;

}
