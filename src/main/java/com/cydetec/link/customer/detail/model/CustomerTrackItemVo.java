/*
 * Read-only track sub-item with a title, content, schema and extra string. The fields are private
 * and have no setters, so only reflection or code in this class can fill them.
 */
package com.cydetec.link.customer.detail.model;

public class CustomerTrackItemVo {

    /**
     * title : 龙湖紫境
     * content :
     * schema : adfasdf
     * extra : adfaf
     */

    private String title;
    private String content;
    private String schema;
    private String extra;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSchema() {
        return schema;
    }

    public String getExtra() {
        return extra;
    }
}
