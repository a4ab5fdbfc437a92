/*
 * Holds share data: user name, title, path, mini program type, web page URL, title image and a
 * share flag.
 */
package com.cydetec.link.house.onlineCommission.bean;

/**
 * 在线签，分享信息
 */

public class FromShareVo {
    public String userName;
    public String title;
    public String path;
    public String miniprogramType;
    public String webpageUrl;
    public String titleImg;
    public boolean canShare;
}
