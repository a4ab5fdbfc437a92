/*
 * Raw url list plus a string flag for ignoring messages.
 */
package com.cydetec.alliance.common.model.platform;

import java.util.List;

public class IgnoreSchemeBean {
    public List urls;
    public String defaultValue; // 0表示不忽略消息 1表示忽略消息
}
