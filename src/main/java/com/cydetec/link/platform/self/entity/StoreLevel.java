/*
 * Links a store code and a user code to that store's level, all held as strings.
 */
package com.cydetec.link.platform.self.entity;

public class StoreLevel {

    /**
     * 门店Code
     */
    public String shopCode;

    /**
     * 联赢等级
     */
    public String level;

    /**
     * 用户Code
     */
    public String ucid;
}
