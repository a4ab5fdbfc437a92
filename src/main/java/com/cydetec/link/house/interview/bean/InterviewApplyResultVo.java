/*
 * Three values with getters only; nothing in the class sets them, so they keep their defaults
 * (false and null) unless filled from outside.
 */
package com.cydetec.link.house.interview.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 发起面访的结果：是否成功、成功时的订单号，失败时的提示文案（多行）。
 */
public class InterviewApplyResultVo implements Serializable {

    private boolean result;
    private String order;
    private List<String> tips;

    public boolean isResult() {
        return result;
    }

    public String getOrder() {
        return order;
    }

    public List<String> getTips() {
        return tips;
    }
}
