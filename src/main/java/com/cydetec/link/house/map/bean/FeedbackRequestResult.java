/*
 * Plain bean for a feedback prompt's button text, description, target URL and an integer show flag
 * that isNeedShow turns into a boolean.
 */
package com.cydetec.link.house.map.bean;

public class FeedbackRequestResult {

    private String evaluateButtonDesc;
    private String evaluateDesc;
    private String evaluateUrl;
    /**
     * Integer show flag, with 1 meaning the prompt should be shown.
     */
    private int isShow;

    public String getEvaluateButtonDesc() {
        return evaluateButtonDesc;
    }

    public void setEvaluateButtonDesc(String evaluateButtonDesc) {
        this.evaluateButtonDesc = evaluateButtonDesc;
    }

    public String getEvaluateDesc() {
        return evaluateDesc;
    }

    public void setEvaluateDesc(String evaluateDesc) {
        this.evaluateDesc = evaluateDesc;
    }

    public String getEvaluateUrl() {
        return evaluateUrl;
    }

    public void setEvaluateUrl(String evaluateUrl) {
        this.evaluateUrl = evaluateUrl;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    /**
     * Only the value 1 counts as shown; 0, 2 or any other number gives false.
     */
    public boolean isNeedShow() {
        return isShow == 1;
    }
}
