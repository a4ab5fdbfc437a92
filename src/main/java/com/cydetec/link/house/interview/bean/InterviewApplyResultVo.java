package com.cydetec.link.house.interview.bean;

import java.io.Serializable;

/**
 * 发起面访的结果：是否成功、成功时的订单号，失败时的提示文案。
 */
public class InterviewApplyResultVo implements Serializable {

    private boolean result;
    private String order;
    private String tips;

    public boolean isResult() {
        return result;
    }

    public String getOrder() {
        return order;
    }

    public String getTips() {
        return tips;
    }
}
