/*
 * Carries the result of a face authentication as three string fields: user code, sign id and trace
 * id.
 */
package com.cydetec.link.house.onlineCommission.bean;

public class FaceAuthResultVo {
    /**
     * 用户编码
     */
    public String userCode;

    /**
     * signId
     */
    public String signId;

    /**
     * 流水号
     */
    public String traceId;
}
