package com.cydetec.link.house.detail.bean;

/**
 * 申请授权弹窗content
 */

public class HouseContactAuthApplyDialogVo {

    //	一级title
    public String title;

    //	二级title
    public String subTitle;
    //	尾巴title
    public String tailTitle;
    //	dialog 内容区域
    public String content;

    //是否展示授权获取真实手机号的uitab
    public boolean showAuthPhoneTab = false;

    //授权按钮变灰展示跳转逻辑
    public boolean grayBtn = false;
}
