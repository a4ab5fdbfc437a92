/*
 * Plain data holder for an IM share card: text fields, an id and a nested UI model with image,
 * title, content and one button.
 */
package com.cydetec.link.customer.input.model;

public class IMShareBean {

    public IMShareUIBean uiModel;
    public String desc;
    public String pushContent;
    public int cardID;

    public static class IMShareUIBean {
        public String imageUrl;
        public String textTitle;
        public String textContent1;
        public ShareButtonBean button;
    }

    public static class ShareButtonBean {
        public String text;
        public String action;
        public String textColor;
    }
}
