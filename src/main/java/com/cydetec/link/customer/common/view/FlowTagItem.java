package com.cydetec.link.customer.common.view;

/**
 * One tag of a flow layout: its text, a type and any extra data the caller attaches.
 */
public class FlowTagItem {
    public String tagName;
    public int type;
    public Object data;

    public FlowTagItem(String tagName, int type, Object data) {
        this.tagName = tagName;
        this.type = type;
        this.data = data;
    }
}
