/*
 * Serializable entry for a house verification task whose status selects between two modes, tested
 * by isNeedVerify and isNeedShowText.
 */
package com.cydetec.link.house.common.bean;

import java.io.Serializable;

public class HouseVerifyEntranceVo implements Serializable {

    public static final int TYPE_HOUSE_NEED_VERIFY = 1;
    public static final int TYPE_HOUSE_SHOW_TEXT = 2;

    /**
     * 1，房源铁证如山，关联房型，跳转房源铁证如山界面。
     * 2，房源铁证如山，展示即可，不需要关联房型，点击跳转详情页文档。
     */
    public int status;

    /**
     * 任务id
     */
    public String taskId;

    /**
     * 房源id
     */
    public String housedelCode;

    /**
     * 详情页
     */
    public String detail;


    /**
     * 判断是否是真房源任务
     */
    public boolean isNeedVerify() {
        return status == TYPE_HOUSE_NEED_VERIFY;
    }

    /**
     * Status values other than 1 and 2 make both checks false.
     */
    public boolean isNeedShowText() {
        return status == TYPE_HOUSE_SHOW_TEXT;
    }

}
