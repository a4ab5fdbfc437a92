/*
 * Pop-up window entry with source and target codes, an image, an action and a click flag.
 */
package com.cydetec.alliance.common.model;

public class DialogItemVo {

    public String sourceCode; //来源code（需求）
    public String targetSourceCode; //目标code（房源）
    public String imageUrl; //图片地址
    public String actionUrl; //跳转地址
    public String code; //sourceCode
    public int clickNotShow;

}
