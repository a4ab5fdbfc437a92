/*
 * Outcome of checking a house property, where the value of result decides which other fields
 * apply.
 */
package com.cydetec.link.house.add.bean;

public class HousePropertyCheckResult {


    /**
     * 使用整数来确定
     * 1={result : 1 , allowReason:""},
     * 2={result : 2 , forbidReason:""},
     * 3={result : 3 , checkBoxTip:"" , checkBoxDesc:""},
     */
    public int result;
    public ReasonVo allowReason;
    public ReasonVo forbidReason;
    public String checkBoxTip;
    public String checkBoxDesc;

    /**
     * result=1 表示ok
     */
    public boolean isPass() {
        // A result of 3 is not a pass, so isPass is false while isCheckBoxType is true. Any other
        // code besides 1 and 3 makes both methods false.
        return result == 1;
    }

    public boolean isCheckBoxType() {
        return result == 3;
    }

    public static class ReasonVo {
        public String reasonTitle;
        public String reason;
    }
}
