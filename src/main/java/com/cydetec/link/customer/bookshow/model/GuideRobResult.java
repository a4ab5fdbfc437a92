/*
 * Holds the outcome of a rob attempt together with its room scheme, texts and tracking data.
 */
package com.cydetec.link.customer.bookshow.model;

import java.util.Map;

/**
 * Description: 带看抢占结果
 */
public class GuideRobResult {

    /**
     * 抢占结果 1, 成功; 2, 失败
     */

    public int robFlag;

    /**
     * scheme
     */
    public String roomSchema;

    /**
     * 抢占结果描述抢占提示
     */
    public String robDesc;

    /**
     * 抢占失败描述
     */
    public String robFalseDesc;

    /**
     * 埋点
     */
    public Map<String, String> robFalseExpData;


    /**
     * Flag 1 means success and 2 means failure; any other value, such as the default 0, makes both
     * checks false.
     */
    public boolean isRobSuccess() {
        return robFlag == 1;
    }

    public boolean isRobFailed() {
        return robFlag == 2;
    }
}
