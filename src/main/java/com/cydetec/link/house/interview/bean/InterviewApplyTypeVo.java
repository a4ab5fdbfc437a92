/*
 * Holds the apply type from the type lookup, with the title and prompt text that go with it; its
 * fields have no setters.
 */
package com.cydetec.link.house.interview.bean;

public class InterviewApplyTypeVo {
    /**
     * 1 常规 2 需要凭证
     */

    public static final int COMMON = 1;
    /**
     * 1 常规 2 需要凭证
     */
    public static final int CERTIFICATE = 2;

    // 申请类型
    private int applyType;
    //标题
    private String certificateTitle;
    // 提示内容
    private String certificateContent;

    /**
     * Returns the raw code as received; nothing here checks it against COMMON or CERTIFICATE.
     */
    public int getApplyType() {
        return applyType;
    }

    public String getCertificateTitle() {
        return certificateTitle;
    }

    public String getCertificateContent() {
        return certificateContent;
    }
}
