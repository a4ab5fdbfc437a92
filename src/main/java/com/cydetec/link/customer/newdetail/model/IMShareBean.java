/*
 * Plain data holder for an IM share card: push text, description, card id and a UI part with an
 * image, text and one button.
 */
package com.cydetec.link.customer.newdetail.model;

public class IMShareBean {
    public String pushContent;
    public String desc;
    public int cardID;
    public IMShareUIBean uiModel;

    public static class IMShareUIBean {
        public ShareButtonBean button;
        public String imageUrl;
        public String textContent1;
        public String textTitle;

    }

    public static class ShareButtonBean {
        public String action;
        public String text;
        public String textColor;
    }
}
