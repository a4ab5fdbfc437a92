/*
 * Text for an AI-call prompt (title, content, remark) plus a button field; CALL_BUTTON_1 is single
 * and CALL_BUTTON_2 is double, and the field carries the source-only CallButton annotation.
 */
package com.cydetec.link.house.verify.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VerifyTruthAICallVo {

    public static final int CALL_BUTTON_1 = 1; // 单按钮
    public static final int CALL_BUTTON_2 = 2; // 双按钮

    @Retention(RetentionPolicy.SOURCE)
    public @interface CallButton {
    }

    public @CallButton
    int button;
    public String title;
    public String content;
    public String remark;

}
