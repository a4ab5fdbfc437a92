package com.cydetec.alliance.common.model;

/**
 * The card of a new-house project, to send in a chat.
 */
public class NewHouseCardBean {

    public String title;
    public String imageUrl;
    public String mUrl;

    public NewHouseMsgBean transformBean() {
        NewHouseMsgBean bean = new NewHouseMsgBean();
        bean.title = title;
        bean.imageUrl = imageUrl;
        bean.schemeUrl = mUrl;
        return bean;
    }
}
