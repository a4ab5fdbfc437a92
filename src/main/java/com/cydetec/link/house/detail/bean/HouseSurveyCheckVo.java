/*
 * Result of a survey check: a status code with URLs and texts for conditions, punishment details
 * and other information.
 */
package com.cydetec.link.house.detail.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HouseSurveyCheckVo {
    /**
     * Codes 1, 2, 4, 5 and 6 are defined. 3 is not, so a status of 3 matches none of these
     * constants.
     */
    public static final int TYPE_JUMP = 1;//跳转页面
    public static final int NO_PERMISSION = 2;//没有权限
    public static final int TYPE_SHOW_DIALOG = 4;//显示dialog
    public static final int TYPE_VERIFY_CODE = 5;//验证码
    public static final int TYPE_VERIFY_CODE_TIMES_OUT = 6;//验证码超时了

    /**
     * Source-only marker with no members, dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HouseStatus {

    }

    public int status;
    public String rushiUrl;
    public String inform;
    public String detail;
    public String conditionUrl;
    public String punishDetailUrl;
    public String punishDetail;
}
