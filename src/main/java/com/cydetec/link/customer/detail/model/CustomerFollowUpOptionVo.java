/*
 * Follow-up form settings: next-remark toggle and prompt, plus way and type option trees.
 */
package com.cydetec.link.customer.detail.model;

public class CustomerFollowUpOptionVo {

    public boolean showNextRemark;
    public String nextRemarkPrompt;
    public CustomerFollowUpOptions remarkWay;
    public CustomerFollowUpOptions remarkType;

}
