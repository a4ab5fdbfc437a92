/*
 * A titled list of feedback options, where each option carries content, a code, a checked state
 * and whether picking it needs confirmation.
 */
package com.cydetec.alliance.common.model;

import java.io.Serializable;
import java.util.List;

public class ConnectFeedback implements Serializable{
    private static final long serialVersionUID = -7329494431067041105L;
    public String title;
    public List<Feedback> listData;

    /**
     * The given list is stored as is.
     */
    public ConnectFeedback(String title, List<Feedback> listData) {
        this.title = title;
        this.listData = listData;
    }

    public static class  Feedback implements Serializable{
        private static final long serialVersionUID = 1149326989101727270L;
        public String content;
        public int code;
        public boolean isChecked;
        public boolean needConfirm;
    }
}
