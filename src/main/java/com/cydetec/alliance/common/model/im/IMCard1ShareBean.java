/*
 * Holds an IM card message: a numeric card id, a description, and a UI model made of an icon, a
 * title, a summary and a list of buttons, each with an action, a text color and text.
 */
package com.cydetec.alliance.common.model.im;

import java.util.List;

/**
 * im消息，卡片1信息
 */

public class IMCard1ShareBean {

    public int cardID;
    public String desc;
    public IMShareUIBean uiModel;

    public static class IMShareUIBean {
        public String icon;
        public String title;
        public String summary;
        public List<ShareButtonBean> buttons;
    }

    public static class ShareButtonBean {
        public String action;
        public String textColor;
        public String text;
    }
}
