/*
 * Extends SecondHandHouseCardBean with three extra public text fields for the card's second line
 * and the two parts of its third line.
 */
package com.cydetec.link.house.common.bean.form;

import com.cydetec.sdk.im.bean.msg.SecondHandHouseCardBean;

public class SecondHandIMHouseCardBean extends SecondHandHouseCardBean {

    /**
     * 二手房消息IM卡片第二行文本
     */
    public String lineText1;
    /**
     * 二手房消息IM卡片第三行文本1
     */
    public String lineText2;
    /**
     * 二手房消息IM卡片第三行文本2
     */
    public String lineText3;
}
