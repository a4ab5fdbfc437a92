/*
 * Carries the share result type, which is set once in the constructor.
 */
package com.cydetec.link.platform.web.model;

public class WebShareFeedbackBean {

    /**
     * 0:取消 1:好友 2：微信 3：朋友圈
     */
    private int type;


    public WebShareFeedbackBean(int type) {
        this.type = type;
    }
}
