/*
 * Holds the text and target URL of a wallet entry, with the amount in title and its description in
 * detail.
 */
package com.cydetec.link.platform.self.entity;

public class WalletInfo {

    /**
     * 专属钱包金额
     */
    public String title;

    /**
     * 专属钱包金额描述
     */
    public String detail;

    /**
     * 专属钱包跳转地址
     */
    public String url;

}
