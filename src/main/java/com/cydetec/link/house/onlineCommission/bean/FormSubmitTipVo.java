/*
 * Carries a submit result flag, a type code, title, content, postscript and whether sharing is
 * allowed.
 */
package com.cydetec.link.house.onlineCommission.bean;

/**
 * 申请提交的提示信息
 *
 */

public class FormSubmitTipVo {

    public boolean success;
    public int delType;
    public String content;
    public String title;
    public String postscript;
    public boolean canShare;

}
