/*
 * Returns a signing check as a success flag, a message and a value string. The three STAGE_
 * constants are string codes "1" to "3" for comparison.
 */
package com.cydetec.link.house.onlineCommission.bean;

public class SignCheckStatusVo {
    /**
     * 注册企企签
     */
    static  public final String STAGE_COMPANY_REGISTER = "1";

    /**
     * 企企签开户
     */
    static  public final String STAGE_PERSON_REGISTER = "2";

    /**
     * 实名认证
     */

    static  public final String STAGE_REAL_NAME = "3";


    /**
     * 返回值
     */
    public boolean success;
    /**
     * Text that accompanies the success flag.
     */
    public String msg;
    /**
     * Kept as a string so it can be compared with the STAGE_ codes.
     */
    public String value;
}
