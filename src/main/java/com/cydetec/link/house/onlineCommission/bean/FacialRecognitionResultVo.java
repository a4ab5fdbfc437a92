/*
 * Holds the outcome of a facial recognition check as a flow number, a business code and a status
 * string. The status is meant to be compared against the four string constants, which run from
 * "10" to "40". The status is a String rather than an int, so comparisons should use equals.
 */
package com.cydetec.link.house.onlineCommission.bean;

public class FacialRecognitionResultVo {
    /**
     * 待验证
     */
    public static final String CREATED = "10";
    /**
     * 验证中
     */
    public static final String PROCESS = "20";
    /**
     * 验证成功
     */
    public static final String SUCCESS = "30";
    /**
     * 验证失败
     */
    public static final String FAILED = "40";

    /**
     * 验证流水号
     */
    public String bizFlowNo;

    /**
     * 验证状态编码
     */
    public String status;

    /**
     * 业务编码
     */
    public String bizCode;
}
