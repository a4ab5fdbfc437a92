/*
 * Plain data holder for sharing a live broadcast, with public fields for the H5 link, mini
 * program, images, titles and source address. shareWay is meant to hold one of the three SHARE_WAY
 * constants.
 */
package com.cydetec.alliance.common.share;

public class CommonLiveShare {

    // 图片shareWay
    public static final String SHARE_WAY_PICTURE = "picture";
    // h5 链接
    public static final String SHARE_WAY_H5 = "h5";
    // 微信小程序或普通分享
    public static final String SHARE_WAY_COMMON = "common";

    // url
    public String h5Url;
    // 微信小程序路径
    public String miniProgramId;
    public String miniProgramPath;
    // 图片
    public String pic;
    public String backgroundImg;
    //原始直播地址
    public String originUrl;
    // 标题
    public String title;
    public String mainTitle;
    public String subTitle;
    //分享方式
    public String shareWay;
}
